/*
 * Holds two public observable fields, first and second, with no logic.
 */
package app.payment;

import androidx.databinding.ObservableField;

public final class BindingPairHolder
{
	public ObservableField first;
	public ObservableField second;
}
