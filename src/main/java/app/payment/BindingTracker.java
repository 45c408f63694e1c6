package app.payment;

import androidx.databinding.f_2;

/**
 * Holds one public reference that stays null until something assigns it.
 */
public final class BindingTracker
{
	public f_2 binding;
}
