/*
 * Abstract binding for a form screen. It holds six text inputs, an avatar, a close button, two
 * option layouts, four radio buttons and three labels, plus a FormViewModel reference. The
 * constructor only stores the views it is given. With no observable slots and no rebinding code,
 * this class binds no data to these views itself.
 */
package app.ui.binding;

import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import app.profile.coroutines.FormViewModel;

import com.google.android.material.imageview.ShapeableImageView;

public abstract class FormBinding extends androidx.databinding.ViewDataBinding {

  public final EditText nameInput;
  public final EditText emailInput;
  public final EditText phoneInput;
  public final EditText addressInput;
  public final EditText notesInput;
  public final EditText zipInput;
  public final ShapeableImageView avatarImage;
  public final ImageButton closeButton;
  public final LinearLayout optionLayout;
  public final LinearLayout optionLayoutTwo;
  public final RadioButton radioOne;
  public final RadioButton radioTwo;
  public final RadioButton radioThree;
  public final RadioButton radioFour;
  public final TextView labelOne;
  public final TextView labelTwo;
  public final TextView labelThree;
  /** The birth-date field: the first label. */
  public final TextView accountText;

  /**
   * Plain field with no change notification; assigning it marks nothing dirty and requests no
   * rebind.
   */
  public FormViewModel viewModel;

  public FormBinding(android.view.View view,
      EditText nameInput,
      EditText emailInput,
      EditText phoneInput,
      EditText addressInput,
      EditText notesInput,
      EditText zipInput,
      ShapeableImageView avatarImage,
      ImageButton closeButton,
      LinearLayout optionLayout,
      LinearLayout optionLayoutTwo,
      RadioButton radioOne,
      RadioButton radioTwo,
      RadioButton radioThree,
      RadioButton radioFour,
      TextView labelOne,
      TextView labelTwo,
      TextView labelThree) {
    // Reserves no observable-field slots.
    super(null, view, 0);
    this.nameInput = nameInput;
    this.emailInput = emailInput;
    this.phoneInput = phoneInput;
    this.addressInput = addressInput;
    this.notesInput = notesInput;
    this.zipInput = zipInput;
    this.avatarImage = avatarImage;
    this.closeButton = closeButton;
    this.optionLayout = optionLayout;
    this.optionLayoutTwo = optionLayoutTwo;
    this.radioOne = radioOne;
    this.radioTwo = radioTwo;
    this.radioThree = radioThree;
    this.radioFour = radioFour;
    this.labelOne = labelOne;
    // accountText and labelOne refer to the same TextView, so a change made through either name
    // affects the one view.
    this.accountText = labelOne;
    this.labelTwo = labelTwo;
    this.labelThree = labelThree;

  }

}
