/*
 * Wires the clickable views of a share screen to ten ClickListener objects, each carrying an
 * integer id, and routes every click to onClick, which switches on that id. Ids 2 to 7 act through
 * the presenter's view cast to ShareActivity: they set show-explore in preferences, then launch a
 * share intent for one service, call fallbackShare when launching fails, or start loading the
 * share link when the activity has no text yet. Listeners are attached only on a full rebind (bit
 * 0x2). Setting the presenter sets bit 0x1, which executeBindings ignores, because onClick reads
 * mPresenter at click time.
 */
package app.ui.binding;

import androidx.databinding.ViewDataBinding;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.ui.base.BaseViewModel;
import callback.ClickHandler;
import callback.ClickListener;
import com.zalrivex.social.data.local.prefs.PreferencesHelper;
import com.zalrivex.social.views.main.MainActivity;
import com.zalrivex.social.views.share.ShareActivity;
import logging.AppLogger;
import app.share.group.ShareGroupPresenter;
import app.share.group.ShareView;
import app.text.StringUtils;

import java.net.URLEncoder;
import java.util.Arrays;
import com.zalrivex.social.R;

/**
 * Binds the share screen. Each clickable view gets a ClickListener carrying an id, and handleClick
 * acts on that id. Which view triggers which action follows the listener attached in executeBindings(), not the
 * field names.
 */
public final class ShareBindingImpl extends BaseStatsBinding implements ClickHandler {
    /**
     * Untagged views found by resource id go into slots 11 to 15 of the 16-slot array; the other
     * slots used below, 0 to 10, are filled by mapBindings from the layout itself.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Bit 0x1 is set when the presenter changes, and bit 0x2 requests the full rebind that
     * attaches all listeners.
     */
    public long mDirtyFlags = -1L;
    public final LinearLayout shareTelegramLayout;
    public final CardView shareCard;
    public final LinearLayout shareSmsLayout;
    public final LinearLayout shareWhatsAppLayout;
    public final LinearLayout shareInstagramLayout;
    public final LinearLayout shareXLayout;
    public final LinearLayout shareFacebookLayout;
    public final LinearLayout shareExtraLayout;
    public final LinearLayout shareMainLayout;
    public final ClickListener telegramListener;
    public final ClickListener cardListener;
    public final ClickListener backListener;
    public final ClickListener mainListener;
    public final ClickListener xListener;
    public final ClickListener facebookListener;
    public final ClickListener instagramListener;
    public final ClickListener smsListener;
    public final ClickListener whatsAppListener;
    public final ClickListener linkListener;

    static {
        sViewsWithIds.put(R.id.fourthText, 11);
        sViewsWithIds.put(R.id.secondText, 12);
        sViewsWithIds.put(R.id.firstText, 13);
        sViewsWithIds.put(R.id.textTwo, 14);
        sViewsWithIds.put(R.id.shareCardB, 15);
    }

    /**
     * Passes 16 slots, the number of views this layout binds, together with sViewsWithIds so that
     * the untagged views are found by id.
     */
    public ShareBindingImpl(View root) {
        // The views are mapped before the superclass constructor runs
        this(root, ViewDataBinding.mapBindings(null, root, 16, null, sViewsWithIds));
    }

    private ShareBindingImpl(View root, Object[] bindings) {
        super(root
                , (CardView) bindings[8]
                , (CardView) bindings[15]
                , (TextView) bindings[13]
                , (TextView) bindings[12]
                , (TextView) bindings[14]
                , (TextView) bindings[11]
            );
        this.cardA.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.shareTelegramLayout = (LinearLayout) bindings[1];
        this.shareTelegramLayout.setTag(null);
        // Slot 10 is the share card; slots 1 to 7 and 9 are the layouts that get listeners in
        // executeBindings, alongside cardA from the superclass.
        this.shareCard = (CardView) bindings[10];
        this.shareCard.setTag(null);
        this.shareSmsLayout = (LinearLayout) bindings[2];
        this.shareSmsLayout.setTag(null);
        this.shareWhatsAppLayout = (LinearLayout) bindings[3];
        this.shareWhatsAppLayout.setTag(null);
        this.shareInstagramLayout = (LinearLayout) bindings[4];
        this.shareInstagramLayout.setTag(null);
        this.shareXLayout = (LinearLayout) bindings[5];
        this.shareXLayout.setTag(null);
        this.shareFacebookLayout = (LinearLayout) bindings[6];
        this.shareFacebookLayout.setTag(null);
        this.shareExtraLayout = (LinearLayout) bindings[7];
        this.shareExtraLayout.setTag(null);
        this.shareMainLayout = (LinearLayout) bindings[9];
        this.shareMainLayout.setTag(null);
        setRootTag(root);
        // The first argument is the id onClick switches on: 1 finishes the activity, 2 Telegram, 3
        // SMS, 4 WhatsApp, 5 Instagram, 6 X, 7 chooser share, 8 and 9 copy the link, and 10 opens
        // MainActivity.
        telegramListener = new ClickListener(1, 0, this);
        cardListener = new ClickListener(10, 0, this);
        backListener = new ClickListener(8, 0, this);
        mainListener = new ClickListener(9, 0, this);
        xListener = new ClickListener(6, 0, this);
        facebookListener = new ClickListener(7, 0, this);
        instagramListener = new ClickListener(4, 0, this);
        smsListener = new ClickListener(5, 0, this);
        whatsAppListener = new ClickListener(2, 0, this);
        linkListener = new ClickListener(3, 0, this);
        // Starting at 0x2 makes the first executeBindings attach every listener, even before a
        // presenter has been set.
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final void onClick(int id) {
        // Each case reads mPresenter at click time and does nothing when it is null; every case
        // except 8 and 9 also needs a non-null view. Clicks that arrive before setVariable are
        // therefore dropped, and unknown ids fall to default.
        switch (id) {
            case 1: {
                // Id 1 only finishes the hosting activity.
                BaseViewModel presenter = mPresenter;
                if (presenter != null) {
                    // The view is cast to ShareView and then to ShareActivity, so a presenter
                    // holding any other view type throws ClassCastException here; every view-based
                    // case repeats this cast.
                    ShareView shareView = (ShareView) presenter.getView();
                    if (shareView != null) {
                        ((ShareActivity) shareView).finish();
                    }
                }
                break;
            }
            case 2: {
                BaseViewModel presenter = mPresenter;
                if (presenter != null) {
                    ShareView shareView = (ShareView) presenter.getView();
                    if (shareView != null) {
                        ShareActivity activity = (ShareActivity) shareView;
                        // The show-explore preference is set to true before any sharing is tried,
                        // so it stays set even when the share below fails or falls back; ids 3 to
                        // 7 repeat this step.
                        ShareGroupPresenter activityPresenter = (ShareGroupPresenter) activity.getPresenter();
                        if (activityPresenter != null) {
                            PreferencesHelper preferences = activityPresenter.preferencesHelper;
                            if (preferences != null) {
                                preferences.setShowExplore(true);
                            }
                        }
                        ShareGroupPresenter appendPresenter = (ShareGroupPresenter) activity.getPresenter();
                        String trimmedTelegramText = null;
                        PreferencesHelper appendPreferences;
                        String telegramShareAppend;
                        String trimmedAppend;
                        // A null presenter, preferences object or append value all leave
                        // trimmedAppend null, which selects shareText below without the prefix
                        // ever being read.
                        if (appendPresenter != null && (appendPreferences = appendPresenter.preferencesHelper) != null
                                && (telegramShareAppend = appendPreferences.getTelegramShareAppend()) != null) {
                            trimmedAppend = StringUtils.trim(telegramShareAppend).toString();
                        } else {
                            trimmedAppend = null;
                        }
                        // The Telegram text is used only when both an append and a prefix are configured
                        String text;
                        if (trimmedAppend != null && trimmedAppend.length() != 0) {
                            ShareGroupPresenter prefixPresenter = (ShareGroupPresenter) activity.getPresenter();
                            PreferencesHelper prefixPreferences;
                            String telegramSharePrefix;
                            String trimmedPrefix;
                            if (prefixPresenter != null && (prefixPreferences = prefixPresenter.preferencesHelper) != null
                                    && (telegramSharePrefix = prefixPreferences.getTelegramSharePrefix()) != null) {
                                trimmedPrefix = StringUtils.trim(telegramSharePrefix).toString();
                            } else {
                                trimmedPrefix = null;
                            }
                            if (trimmedPrefix != null && trimmedPrefix.length() != 0) {
                                text = activity.telegramShareText;
                            } else {
                                text = activity.shareText;
                            }
                        } else {
                            text = activity.shareText;
                        }
                        // telegramShareText is read again straight from the activity, whichever
                        // text was chosen above.
                        String telegramShareText = activity.telegramShareText;
                        if (telegramShareText != null) {
                            trimmedTelegramText = StringUtils.trim(telegramShareText).toString();
                        }
                        // A non-empty trimmed telegramShareText sends the tap straight to
                        // fallbackShare and skips the Telegram intent, so the intent below is
                        // reached only when that text is null or trims to empty.
                        if (trimmedTelegramText != null && trimmedTelegramText.length() != 0) {
                            activity.fallbackShare("Telegram");
                            break;
                        }
                        // The intent targets the Telegram package directly; if no activity can
                        // take it, startActivity throws ActivityNotFoundException and the catch
                        // block falls back.
                        if (text != null) {
                            try {
                                activity.logShareEvent("Telegram");
                                Intent intent = new Intent("android.intent.action.SEND");
                                intent.setType("text/plain");
                                intent.setPackage("org.telegram.messenger");
                                intent.putExtra("android.intent.extra.TEXT", text);
                                activity.startActivity(intent);
                                break;
                            } catch (Exception e) {
                                // On any failure the error is reported, logged at priority 6 with
                                // the exception text as its single argument, and fallbackShare is
                                // called with the service name; ids 3 to 7 repeat this block with
                                // their own name.
                                activity.reportError(e);
                                Object[] args = {e.toString()};
                                // Example: the message becomes "LogAppExample : Error Telegram",
                                // and the copied array holds only e.toString().
                                String message = "LogAppExample : ".concat("Error Telegram");
                                Object[] logArgs = Arrays.copyOf(args, 1);
                                AppLogger.tree.log(6, message, logArgs);
                                activity.fallbackShare("Telegram");
                                break;
                            }
                        }
                        // Reached only when there is no text to share: the loading indicator is
                        // shown and loadShareLink is called, and nothing is shared on this tap.
                        activity.showLoading(true);
                        activity.loadShareLink();
                    }
                }
                break;
            }
            case 3: {
                BaseViewModel presenter = mPresenter;
                if (presenter != null) {
                    ShareView shareView = (ShareView) presenter.getView();
                    if (shareView != null) {
                        ShareActivity activity = (ShareActivity) shareView;
                        ShareGroupPresenter activityPresenter = (ShareGroupPresenter) activity.getPresenter();
                        if (activityPresenter != null) {
                            PreferencesHelper preferences = activityPresenter.preferencesHelper;
                            if (preferences != null) {
                                preferences.setShowExplore(true);
                            }
                        }
                        // Id 3 opens a VIEW intent on the bare "sms:" URI with shareText as the
                        // sms_body extra; no package is set, so any app that handles that URI can
                        // take it.
                        if (activity.shareText != null) {
                            try {
                                activity.logShareEvent("SMS");
                                Intent intent = new Intent("android.intent.action.VIEW");
                                intent.setData(Uri.parse("sms:"));
                                intent.putExtra("sms_body", activity.shareText);
                                activity.startActivity(intent);
                                break;
                            } catch (Exception e) {
                                activity.reportError(e);
                                Object[] args = {e.toString()};
                                String message = "LogAppExample : ".concat("Error SMS");
                                Object[] logArgs = Arrays.copyOf(args, 1);
                                AppLogger.tree.log(6, message, logArgs);
                                activity.fallbackShare("SMS");
                                break;
                            }
                        }
                        activity.showLoading(true);
                        activity.loadShareLink();
                    }
                }
                break;
            }
            case 4: {
                BaseViewModel presenter = mPresenter;
                if (presenter != null) {
                    ShareView shareView = (ShareView) presenter.getView();
                    if (shareView != null) {
                        ShareActivity activity = (ShareActivity) shareView;
                        ShareGroupPresenter activityPresenter = (ShareGroupPresenter) activity.getPresenter();
                        if (activityPresenter != null) {
                            PreferencesHelper preferences = activityPresenter.preferencesHelper;
                            if (preferences != null) {
                                preferences.setShowExplore(true);
                            }
                        }
                        String shareText = activity.shareText;
                        if (shareText != null) {
                            try {
                                // URLEncoder uses form encoding, so spaces become '+': "Join us"
                                // gives text=Join+us at the end of the URL.
                                String url = "https://api.whatsapp.com/send?phone=&text="
                                        + URLEncoder.encode(shareText, "UTF-8");
                                Intent intent = new Intent("android.intent.action.VIEW");
                                intent.setPackage("com.whatsapp");
                                intent.setData(Uri.parse(url));
                                activity.logShareEvent("WhatsApp");
                                // Unlike the other cases, the target is checked with
                                // resolveActivity before starting. When nothing resolves, a
                                // missing-app message is shown and fallbackShare runs without any
                                // exception. The share event is logged before this check, so it is
                                // recorded even when the app is missing.
                                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                                    activity.startActivity(intent);
                                    break;
                                }
                                activity.showMessage(activity.getString(R.string.error_whatsapp_missing));
                                activity.fallbackShare("WhatsApp");
                                break;
                            } catch (Exception e) {
                                activity.reportError(e);
                                Object[] args = {e.toString()};
                                String message = "LogAppExample : ".concat("Error WhatsApp");
                                Object[] logArgs = Arrays.copyOf(args, 1);
                                AppLogger.tree.log(6, message, logArgs);
                                activity.fallbackShare("WhatsApp");
                                break;
                            }
                        }
                        activity.showLoading(true);
                        activity.loadShareLink();
                    }
                }
                break;
            }
            case 5: {
                BaseViewModel presenter = mPresenter;
                if (presenter != null) {
                    ShareView shareView = (ShareView) presenter.getView();
                    if (shareView != null) {
                        ShareActivity activity = (ShareActivity) shareView;
                        ShareGroupPresenter activityPresenter = (ShareGroupPresenter) activity.getPresenter();
                        if (activityPresenter != null) {
                            PreferencesHelper preferences = activityPresenter.preferencesHelper;
                            if (preferences != null) {
                                preferences.setShowExplore(true);
                            }
                        }
                        // Id 5 always sends shareText, with no preference-driven choice of text,
                        // to the Instagram package with a fixed subject; a missing app surfaces as
                        // an exception and reaches the fallback.
                        if (activity.shareText != null) {
                            try {
                                activity.logShareEvent("Instagram");
                                Intent intent = new Intent("android.intent.action.SEND");
                                intent.setType("text/plain");
                                intent.putExtra("android.intent.extra.SUBJECT", "Group Link");
                                intent.putExtra("android.intent.extra.TEXT", activity.shareText);
                                intent.setPackage("com.instagram.android");
                                activity.startActivity(intent);
                                break;
                            } catch (Exception e) {
                                activity.reportError(e);
                                Object[] args = {e.toString()};
                                String message = "LogAppExample : ".concat("Error Instagram");
                                Object[] logArgs = Arrays.copyOf(args, 1);
                                AppLogger.tree.log(6, message, logArgs);
                                activity.fallbackShare("Instagram");
                                break;
                            }
                        }
                        activity.showLoading(true);
                        activity.loadShareLink();
                    }
                }
                break;
            }
            case 6: {
                BaseViewModel presenter = mPresenter;
                if (presenter != null) {
                    ShareView shareView = (ShareView) presenter.getView();
                    if (shareView != null) {
                        ShareActivity activity = (ShareActivity) shareView;
                        ShareGroupPresenter activityPresenter = (ShareGroupPresenter) activity.getPresenter();
                        if (activityPresenter != null) {
                            PreferencesHelper preferences = activityPresenter.preferencesHelper;
                            if (preferences != null) {
                                preferences.setShowExplore(true);
                            }
                        }
                        if (activity.shareText != null) {
                            try {
                                activity.logShareEvent("X");
                                // Id 6 sets no package: it opens the X web intent URL with a VIEW
                                // intent, so any browser or app that handles the link can take it.
                                // Uri.encode percent-encodes spaces, so "Join us" becomes
                                // Join%20us.
                                Uri uri = Uri.parse("https://x.com/intent/tweet?text=" + Uri.encode(activity.shareText)
                                        + " &url=https://www.google.com");
                                activity.startActivity(new Intent("android.intent.action.VIEW", uri));
                                break;
                            } catch (Exception e) {
                                activity.reportError(e);
                                Object[] args = {e.toString()};
                                String message = "LogAppExample : ".concat("Error X");
                                Object[] logArgs = Arrays.copyOf(args, 1);
                                AppLogger.tree.log(6, message, logArgs);
                                activity.fallbackShare("X");
                                break;
                            }
                        }
                        activity.showLoading(true);
                        activity.loadShareLink();
                    }
                }
                break;
            }
            case 7: {
                BaseViewModel presenter = mPresenter;
                if (presenter != null) {
                    ShareView shareView = (ShareView) presenter.getView();
                    if (shareView != null) {
                        ShareActivity activity = (ShareActivity) shareView;
                        ShareGroupPresenter activityPresenter = (ShareGroupPresenter) activity.getPresenter();
                        if (activityPresenter != null) {
                            PreferencesHelper preferences = activityPresenter.preferencesHelper;
                            if (preferences != null) {
                                preferences.setShowExplore(true);
                            }
                        }
                        if (activity.shareText != null) {
                            try {
                                activity.logShareEvent("Facebook");
                                Intent intent = new Intent("android.intent.action.SEND");
                                intent.setType("text/plain");
                                intent.putExtra("android.intent.extra.SUBJECT", "");
                                intent.putExtra("android.intent.extra.TEXT", activity.shareText);
                                // Id 7 sets no package and wraps the SEND intent in a chooser, so
                                // the user picks the app; the logged and fallback name is
                                // "Facebook", but no specific app is targeted.
                                activity.startActivity(Intent.createChooser(intent, "Share Group Using"));
                                break;
                            } catch (Exception e) {
                                activity.reportError(e);
                                Object[] args = {e.toString()};
                                String message = "LogAppExample : ".concat("Error Facebook");
                                Object[] logArgs = Arrays.copyOf(args, 1);
                                AppLogger.tree.log(6, message, logArgs);
                                activity.fallbackShare("Facebook");
                                break;
                            }
                        }
                        activity.showLoading(true);
                        activity.loadShareLink();
                    }
                }
                break;
            }
            case 8: {
                // Ids 8 and 9 both only ask the presenter to copy the link, and neither needs a
                // view.
                ShareGroupPresenter presenter = mPresenter;
                if (presenter != null) {
                    presenter.copyLink();
                }
                break;
            }
            case 9: {
                ShareGroupPresenter presenter = mPresenter;
                if (presenter != null) {
                    presenter.copyLink();
                }
                break;
            }
            case 10: {
                BaseViewModel presenter = mPresenter;
                if (presenter != null) {
                    ShareView shareView = (ShareView) presenter.getView();
                    if (shareView != null) {
                        // Id 10 starts MainActivity with an explicit intent from the share
                        // activity, which is not finished here.
                        Context context = (ShareActivity) shareView;
                        context.startActivity(new Intent(context, MainActivity.class));
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // The id each view gets: cardA 8, shareTelegramLayout 1, shareCard 10, shareSmsLayout 2,
        // shareWhatsAppLayout 3, shareInstagramLayout 4, shareXLayout 5, shareFacebookLayout 6,
        // shareExtraLayout 7, shareMainLayout 9. Example: a tap on shareSmsLayout reaches case 2
        // and takes the Telegram path.
        if ((dirtyFlags & 0x2L) != 0L) {
            this.cardA.setOnClickListener(backListener);
            this.shareTelegramLayout.setOnClickListener(telegramListener);
            this.shareCard.setOnClickListener(cardListener);
            this.shareSmsLayout.setOnClickListener(whatsAppListener);
            this.shareWhatsAppLayout.setOnClickListener(linkListener);
            this.shareInstagramLayout.setOnClickListener(instagramListener);
            this.shareXLayout.setOnClickListener(smsListener);
            this.shareFacebookLayout.setOnClickListener(xListener);
            this.shareExtraLayout.setOnClickListener(facebookListener);
            this.shareMainLayout.setOnClickListener(mainListener);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set, including 0x1 alone, even though executeBindings binds
            // nothing for that bit.
            if (mDirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there is never a field change to react to.
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Variable id 1 is the presenter, and a value of any other type throws ClassCastException
        // on the cast; other ids return false so the caller can tell the variable does not belong
        // here.
        if (1 == variableId) {
            this.mPresenter = (ShareGroupPresenter) variable;
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            notifyChange();
            // notifyChange tells observers of this binding object, and requestRebind schedules the
            // next executeBindings pass.
            requestRebind();
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Resetting to exactly 0x2 re-attaches every listener on the next pass; a pending 0x1
            // is discarded, and nothing is bound for that bit.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
}
