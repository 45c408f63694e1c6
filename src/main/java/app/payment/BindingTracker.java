/*
 * Holds one public observable binding field and has no behaviour.
 */
package app.payment;

import androidx.databinding.ObservableField;

public final class BindingTracker
{
	public ObservableField binding;
}
