/*
 * A LinearLayout that inflates the offer layout into itself and shows one offer's title,
 * description, price, discount and best-deal marker. Each constructor runs the same init, which
 * inflates and binds the child views, so setOffer can be called on any instance. setOffer stores
 * the offer and redraws at once; the discount text and best-deal image are only ever switched to
 * visible here, so their starting visibility comes from the layout.
 */
package com.garsaria.spontacts.module.subscription;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsaria.spontacts.R;
import com.garsaria.spontacts.model.Offer;
import com.garsaria.spontacts.util.TextFormatter;

public class OfferView extends LinearLayout {

    @BindView(R.id.toolbar_title)
    TextView titleTextView;
    @BindView(R.id.description_text)
    TextView descriptionTextView;
    @BindView(R.id.price_text)
    TextView priceTextView;
    @BindView(R.id.discountTextView)
    TextView discountTextView;
    @BindView(R.id.bestDealImageView)
    ImageView bestDealImageView;

    private Context mContext;
    private Offer mOffer;

    public OfferView(Context context) {
        super(context);
        init(context);
    }

    public OfferView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OfferView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflating with this view as parent attaches the layout's children here, which the
        // binding on the next line depends on.
        inflate(context, R.layout.offer, this);
        ButterKnife.bind(this);

        mContext = context;
    }

    public void setOffer(Offer offer) {
        mOffer = offer;
        updateAppearance();
    }

    private void updateAppearance() {
        titleTextView.setText(mOffer.getTitle());
        descriptionTextView.setText(mOffer.getDescription());
        // The price is divided by 100 before formatting, so 2500 is shown as 25.00 in the offer's
        // currency.
        priceTextView.setText(TextFormatter.formatPrice(mOffer.getPrice() / 100f, mOffer.getCurrency()));
        if (mOffer.hasDiscount()) {
            discountTextView.setVisibility(VISIBLE);
            // The discount text is set only when the offer says it has a discount.
            discountTextView.setText(mOffer.getDiscount());
        }
        if (mOffer.isBestDeal()) {
            bestDealImageView.setVisibility(VISIBLE);
        }
    }
}
