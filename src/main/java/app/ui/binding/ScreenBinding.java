/*
 * Abstract binding for a product page layout. It holds an app bar, cards, images, rows, rating
 * bars, six lists, a pager indicator, a scroll view, a spinner, twenty-three labels and a divider,
 * plus a ProductProfilePresenter reference. The constructor only stores what the subclass passes
 * in. With no observable slots, nothing here watches data or rebinds. The accessors at the end map
 * screen-specific names onto the numbered fields, so callers can reach, for example, the seller
 * image or the bulk-deals spinner without knowing which field holds it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import app.product.wishlist.ProductProfilePresenter;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.imageview.ShapeableImageView;
import com.varunest.sparkbutton.SparkButton;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

public abstract class ScreenBinding extends androidx.databinding.ViewDataBinding {

  public final AppBarLayout appBar;
  public final CardView cardHeader;
  public final SparkButton favoriteButton;
  public final CardView cardOne;
  public final CardView cardTwo;
  public final CardView cardThree;
  public final CardView cardFour;
  public final CardView cardFive;
  public final CardView cardSix;
  public final CardView cardSeven;
  public final CardView cardEight;
  public final ImageView imageOne;
  public final ImageView imageTwo;
  public final ImageView imageThree;
  public final ShapeableImageView profileImage;
  public final ShapeableImageView coverImage;
  public final ImageView badgeImage;
  public final LinearLayout rowOne;
  public final LinearLayout rowTwo;
  public final ConstraintLayout rootLayout;
  public final LinearLayout rowThree;
  public final LinearLayout rowFour;
  public final LinearLayout rowFive;
  public final LinearLayout rowSix;
  public final LinearLayout rowSeven;
  public final LinearLayout rowEight;
  public final LinearLayout rowNine;
  public final RatingBar ratingOne;
  public final RatingBar ratingTwo;
  public final RecyclerView listOne;
  public final RecyclerView listTwo;
  public final RecyclerView listThree;
  public final RecyclerView listFour;
  public final RecyclerView listFive;
  public final RecyclerView listSix;
  public final ScrollingPagerIndicator pagerIndicator;
  public final NestedScrollView scrollView;
  public final Spinner spinner;
  public final TextView labelOne;
  public final TextView labelTwo;
  public final TextView labelThree;
  public final TextView labelFour;
  public final TextView labelFive;
  public final TextView labelSix;
  public final TextView labelSeven;
  public final TextView labelEight;
  public final TextView labelNine;
  public final TextView labelTen;
  public final TextView labelEleven;
  public final TextView labelTwelve;
  public final TextView labelThirteen;
  public final TextView labelFourteen;
  public final TextView labelFifteen;
  public final TextView labelSixteen;
  public final TextView labelSeventeen;
  public final TextView labelEighteen;
  public final TextView labelNineteen;
  public final TextView labelTwenty;
  public final TextView labelTwentyOne;
  public final TextView labelTwentyTwo;
  public final TextView labelTwentyThree;
  public final View dividerView;

  /**
   * Plain reference with no change notification; the getViewModel and setViewModel pair at the end
   * reads and writes it.
   */
  public ProductProfilePresenter presenter;

  public ScreenBinding(android.view.View view,
      AppBarLayout appBar,
      CardView cardHeader,
      SparkButton favoriteButton,
      CardView cardOne,
      CardView cardTwo,
      CardView cardThree,
      CardView cardFour,
      CardView cardFive,
      CardView cardSix,
      CardView cardSeven,
      CardView cardEight,
      ImageView imageOne,
      ImageView imageTwo,
      ImageView imageThree,
      ShapeableImageView profileImage,
      ShapeableImageView coverImage,
      ImageView badgeImage,
      LinearLayout rowOne,
      LinearLayout rowTwo,
      ConstraintLayout rootLayout,
      LinearLayout rowThree,
      LinearLayout rowFour,
      LinearLayout rowFive,
      LinearLayout rowSix,
      LinearLayout rowSeven,
      LinearLayout rowEight,
      LinearLayout rowNine,
      RatingBar ratingOne,
      RatingBar ratingTwo,
      RecyclerView listOne,
      RecyclerView listTwo,
      RecyclerView listThree,
      RecyclerView listFour,
      RecyclerView listFive,
      RecyclerView listSix,
      ScrollingPagerIndicator pagerIndicator,
      NestedScrollView scrollView,
      Spinner spinner,
      TextView labelOne,
      TextView labelTwo,
      TextView labelThree,
      TextView labelFour,
      TextView labelFive,
      TextView labelSix,
      TextView labelSeven,
      TextView labelEight,
      TextView labelNine,
      TextView labelTen,
      TextView labelEleven,
      TextView labelTwelve,
      TextView labelThirteen,
      TextView labelFourteen,
      TextView labelFifteen,
      TextView labelSixteen,
      TextView labelSeventeen,
      TextView labelEighteen,
      TextView labelNineteen,
      TextView labelTwenty,
      TextView labelTwentyOne,
      TextView labelTwentyTwo,
      TextView labelTwentyThree,
      View dividerView) {
    // No observable-field slots, so this class registers no ObservableField.
    super(null, view, 0);
    // Each field takes the parameter in the same position, so what every accessor below returns
    // depends entirely on the order in which the subclass passes the views.
    this.appBar = appBar;
    this.cardHeader = cardHeader;
    this.favoriteButton = favoriteButton;
    this.cardOne = cardOne;
    this.cardTwo = cardTwo;
    this.cardThree = cardThree;
    this.cardFour = cardFour;
    this.cardFive = cardFive;
    this.cardSix = cardSix;
    this.cardSeven = cardSeven;
    this.cardEight = cardEight;
    this.imageOne = imageOne;
    this.imageTwo = imageTwo;
    this.imageThree = imageThree;
    this.profileImage = profileImage;
    this.coverImage = coverImage;
    this.badgeImage = badgeImage;
    this.rowOne = rowOne;
    this.rowTwo = rowTwo;
    this.rootLayout = rootLayout;
    this.rowThree = rowThree;
    this.rowFour = rowFour;
    this.rowFive = rowFive;
    this.rowSix = rowSix;
    this.rowSeven = rowSeven;
    this.rowEight = rowEight;
    this.rowNine = rowNine;
    this.ratingOne = ratingOne;
    this.ratingTwo = ratingTwo;
    this.listOne = listOne;
    this.listTwo = listTwo;
    this.listThree = listThree;
    this.listFour = listFour;
    this.listFive = listFive;
    this.listSix = listSix;
    this.pagerIndicator = pagerIndicator;
    this.scrollView = scrollView;
    this.spinner = spinner;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.labelThree = labelThree;
    this.labelFour = labelFour;
    this.labelFive = labelFive;
    this.labelSix = labelSix;
    this.labelSeven = labelSeven;
    this.labelEight = labelEight;
    this.labelNine = labelNine;
    this.labelTen = labelTen;
    this.labelEleven = labelEleven;
    this.labelTwelve = labelTwelve;
    this.labelThirteen = labelThirteen;
    this.labelFourteen = labelFourteen;
    this.labelFifteen = labelFifteen;
    this.labelSixteen = labelSixteen;
    this.labelSeventeen = labelSeventeen;
    this.labelEighteen = labelEighteen;
    this.labelNineteen = labelNineteen;
    this.labelTwenty = labelTwenty;
    this.labelTwentyOne = labelTwentyOne;
    this.labelTwentyTwo = labelTwentyTwo;
    this.labelTwentyThree = labelTwentyThree;
    this.dividerView = dividerView;

  }

  // The product page reads its views under these names; each is the field named on its line.
  public CardView getCardVideo() { return cardThree; }
  /**
   * Card accessors do not follow the numbering: the video card is cardThree, the price group
   * cardTwo and the groups card cardFour, so adding one means checking which numbered card holds
   * that part.
   */
  public CardView getCardPriceGroup() { return cardTwo; }
  public CardView getCardHighlight() { return cardSix; }
  public CardView getCardPrimaryAction() { return cardFive; }
  public CardView getCardSecondaryAction() { return cardSeven; }
  public CardView getCardGroups() { return cardFour; }
  public CardView getCardDelivery() { return cardEight; }
  /**
   * The video image is badgeImage, not one of the three numbered ImageViews.
   */
  public ImageView getImgVidProductProfile() { return badgeImage; }
  public ImageView getImageDelivery() { return imageTwo; }
  /**
   * getImgSeller and getSellerRow return the same profileImage instance, so a change made through
   * one name shows through the other; the seller row layout itself is returned by getRowSeller.
   */
  public ShapeableImageView getImgSeller() { return profileImage; }
  public ShapeableImageView getSellerRow() { return profileImage; }
  /**
   * The review profile image is coverImage, the second ShapeableImageView.
   */
  public ShapeableImageView getImgProfileReview() { return coverImage; }
  /**
   * Row accessors pick rows out of order, for example the seller row is rowNine and the ratings
   * row rowFive.
   */
  public LinearLayout getRowSeller() { return rowNine; }
  public LinearLayout getRowRatings() { return rowFive; }
  public LinearLayout getRowTopProducts() { return rowSeven; }
  public LinearLayout getRowBottomProducts() { return rowEight; }
  public LinearLayout getRowBulkDeals() { return rowOne; }
  public LinearLayout getRowGroups() { return rowFour; }
  public LinearLayout getRowReview() { return rowSix; }
  public LinearLayout getRowRatingSummary() { return rowThree; }
  public LinearLayout getRowReward() { return rowTwo; }
  public RecyclerView getListImages() { return listFour; }
  public RecyclerView getListTopProducts() { return listFive; }
  public RecyclerView getListBottomProducts() { return listSix; }
  public RecyclerView getListTags() { return listOne; }
  public RecyclerView getListGroups() { return listTwo; }
  public RecyclerView getListSingleGroup() { return listThree; }
  /**
   * The average rating and the review rating are separate bars, ratingOne and ratingTwo.
   */
  public RatingBar getRatingAverage() { return ratingOne; }
  public RatingBar getRatingReview() { return ratingTwo; }
  public Spinner getSpinnerBulkDeals() { return spinner; }
  public View getDividerDelivery() { return dividerView; }
  public TextView getLabelSellerName() { return labelThirteen; }
  public TextView getLabelTopProducts() { return labelEighteen; }
  public TextView getLabelBottomProducts() { return labelNineteen; }
  public TextView getLabelDescription() { return labelSeven; }
  public TextView getLabelRatingCount() { return labelFourteen; }
  public TextView getLabelReviewerName() { return labelTwelve; }
  /**
   * The review rating is also shown as text in labelFour, apart from the ratingTwo bar.
   */
  public TextView getLabelReviewRating() { return labelFour; }
  public TextView getLabelReviewDate() { return labelFifteen; }
  public TextView getLabelReviewComment() { return labelSixteen; }
  public TextView getLabelProductName() { return labelFive; }
  public TextView getLabelSold() { return labelTwenty; }
  public TextView getLabelGroupSize() { return labelTen; }
  /**
   * Each price label pairs with a currency label: the single price is labelTwentyThree with
   * labelThree, and the group price is labelTwentyTwo with labelTwo.
   */
  public TextView getLabelPriceSingle() { return labelTwentyThree; }
  public TextView getLabelCurrencySingle() { return labelThree; }
  public TextView getLabelPriceGroup() { return labelTwentyTwo; }
  public TextView getLabelCurrencyGroup() { return labelTwo; }
  public TextView getLabelGroupCount() { return labelSix; }
  public TextView getLabelDeliveryTime() { return labelEight; }
  public TextView getLabelDeliveryInfo() { return labelNine; }
  /**
   * Reward and no-reward texts are two separate views, labelTwentyOne and labelEleven.
   */
  public TextView getLabelReward() { return labelTwentyOne; }
  public TextView getLabelNoReward() { return labelEleven; }
  /**
   * A plain getter and setter over presenter; setting it marks no dirty bits and calls neither
   * notifyChange nor requestRebind.
   */
  public ProductProfilePresenter getViewModel() { return presenter; }
  public void setViewModel(ProductProfilePresenter value) { presenter = value; }
}
