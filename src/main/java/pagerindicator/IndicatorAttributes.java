/*
 * Holds a fixed table of eight integer identifiers; this abstract class only stores them.
 */
package pagerindicator;

public abstract class IndicatorAttributes {

    public static final int[] dotAttributeIds = {
        2130969810,
        2130969811,
        2130969812,
        2130969813,
        2130969814,
        2130969815,
        2130969816,
        2130969817
    };
}
