// Stand-in for Firebase Dynamic Links (com.google.firebase:firebase-dynamic-links), whose service
// was shut down and which reaches it only through Google Play services: the link builder, with only
// the members the app calls. A builder gathers the deep link, the link domain and the Android, iOS,
// Google Analytics and social meta-tag parameters into the long link (the service's query keys:
// link, apn, afl, amv, ibi, isi, imv, utm_*, st, sd, si), and FirebaseDynamicLinks shortens it.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;

import java.util.LinkedHashMap;
import java.util.Map;

public final class DynamicLink {

    private DynamicLink() {}

    public static final class Builder {
        private final FirebaseDynamicLinks service;
        private final Map<String, String> parameters = new LinkedHashMap<>();
        private String domainUriPrefix;
        private Uri longLink;

        Builder(FirebaseDynamicLinks service) {
            this.service = service;
        }

        /** The deep link that the app opens. */
        public Builder setLink(Uri link) {
            parameters.put("link", link.toString());
            return this;
        }

        /** A long link given whole, in place of the one the builder would make. */
        public Builder setLongLink(Uri longLink) {
            this.longLink = longLink;
            return this;
        }

        public Builder setDomainUriPrefix(String domainUriPrefix) {
            this.domainUriPrefix = domainUriPrefix;
            return this;
        }

        public Builder setAndroidParameters(AndroidParameters androidParameters) {
            parameters.putAll(androidParameters.parameters);
            return this;
        }

        public Builder setIosParameters(IosParameters iosParameters) {
            parameters.putAll(iosParameters.parameters);
            return this;
        }

        public Builder setGoogleAnalyticsParameters(GoogleAnalyticsParameters googleAnalyticsParameters) {
            parameters.putAll(googleAnalyticsParameters.parameters);
            return this;
        }

        public Builder setSocialMetaTagParameters(SocialMetaTagParameters socialMetaTagParameters) {
            parameters.putAll(socialMetaTagParameters.parameters);
            return this;
        }

        /** Asks the short-link service for the short form of the long link, under the link domain. */
        public Task<ShortDynamicLink> buildShortDynamicLink() {
            if (domainUriPrefix == null) throw new IllegalArgumentException("Missing domain uri prefix");
            Uri link = longLink;
            if (link == null) {
                Uri.Builder uri = Uri.parse(domainUriPrefix + "/").buildUpon();
                for (Map.Entry<String, String> parameter : parameters.entrySet()) uri.appendQueryParameter(parameter.getKey(), parameter.getValue());
                link = uri.build();
            }
            // Unlike the library, which asks Google Play services for the short link, this stub
            // posts the long link and domain prefix over HTTP to the short-link service in
            // FirebaseDynamicLinks, on its own worker threads.
            return service.shorten(link, domainUriPrefix);
        }
    }

    public static final class AndroidParameters {
        final Map<String, String> parameters;

        AndroidParameters(Map<String, String> parameters) {
            this.parameters = parameters;
        }

        public static final class Builder {
            private final Map<String, String> parameters = new LinkedHashMap<>();

            public Builder(String packageName) {
                parameters.put("apn", packageName);
            }

            public Builder setFallbackUrl(Uri fallbackUrl) {
                parameters.put("afl", fallbackUrl.toString());
                return this;
            }

            public Builder setMinimumVersion(int minimumVersion) {
                parameters.put("amv", String.valueOf(minimumVersion));
                return this;
            }

            public AndroidParameters build() {
                return new AndroidParameters(parameters);
            }
        }
    }

    public static final class IosParameters {
        final Map<String, String> parameters;

        IosParameters(Map<String, String> parameters) {
            this.parameters = parameters;
        }

        public static final class Builder {
            private final Map<String, String> parameters = new LinkedHashMap<>();

            public Builder(String bundleId) {
                parameters.put("ibi", bundleId);
            }

            public Builder setAppStoreId(String appStoreId) {
                parameters.put("isi", appStoreId);
                return this;
            }

            public Builder setMinimumVersion(String minimumVersion) {
                parameters.put("imv", minimumVersion);
                return this;
            }

            public IosParameters build() {
                return new IosParameters(parameters);
            }
        }
    }

    public static final class GoogleAnalyticsParameters {
        final Map<String, String> parameters;

        GoogleAnalyticsParameters(Map<String, String> parameters) {
            this.parameters = parameters;
        }

        public static final class Builder {
            private final Map<String, String> parameters = new LinkedHashMap<>();

            public Builder setSource(String source) {
                parameters.put("utm_source", source);
                return this;
            }

            public Builder setMedium(String medium) {
                parameters.put("utm_medium", medium);
                return this;
            }

            public Builder setCampaign(String campaign) {
                parameters.put("utm_campaign", campaign);
                return this;
            }

            public Builder setTerm(String term) {
                parameters.put("utm_term", term);
                return this;
            }

            public Builder setContent(String content) {
                parameters.put("utm_content", content);
                return this;
            }

            public GoogleAnalyticsParameters build() {
                return new GoogleAnalyticsParameters(parameters);
            }
        }
    }

    public static final class SocialMetaTagParameters {
        final Map<String, String> parameters;

        SocialMetaTagParameters(Map<String, String> parameters) {
            this.parameters = parameters;
        }

        public static final class Builder {
            private final Map<String, String> parameters = new LinkedHashMap<>();

            public Builder setTitle(String title) {
                parameters.put("st", title);
                return this;
            }

            public Builder setDescription(String description) {
                parameters.put("sd", description);
                return this;
            }

            public Builder setImageUrl(Uri imageUrl) {
                parameters.put("si", imageUrl.toString());
                return this;
            }

            public SocialMetaTagParameters build() {
                return new SocialMetaTagParameters(parameters);
            }
        }
    }
}
