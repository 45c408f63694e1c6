/*
 * Three outcome constants, each holding its lowercase string form in value.
 */
package social;

public enum OutcomeType {

	SUCCESS("success"),
    CANCEL("cancel"),
    ERROR("error");
	
    public final String value;

    OutcomeType(String v) {
        value = v;
    }
}
