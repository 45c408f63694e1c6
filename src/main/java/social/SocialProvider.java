/*
 * Social provider constants whose toString returns the lowercase string held in value, such as
 * "facebook".
 */
package social;

public enum SocialProvider
{
	FACEBOOK("facebook"),
    INSTAGRAM("instagram");
	
    @Override
    public String toString() {
        return value;
    }

    public final String value;

    SocialProvider(String value) {
        this.value = value;
    }
}
