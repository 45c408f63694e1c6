package app.payment;

import androidx.databinding.f_2;

/**
 * Two independent public references, both null until assigned separately.
 */
public final class BindingPairHolder
{
	public f_2 first;
	public f_2 second;
}
