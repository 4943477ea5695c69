/*
 * Renders one recommendation as an activity row. When the recommendation has a notice type, its
 * target item is parsed as JSON into an Activity by a shared Jackson mapper. The row then shows a
 * "new" ribbon while the recommendation is unseen, plus a recommend or invite line naming the
 * issuer. setRecommendation must store the field before calling updateAppearance, because the
 * latter reads the notice type from the field.
 */
package com.garsaria.spontacts.frontend.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.garsaria.spontacts.R;
import com.garsaria.spontacts.model.Activity;
import com.garsaria.spontacts.model.Recommendation;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.util.ISO8601DateFormat;

import java.io.IOException;

public class RecommendationRowView extends ActivityRowView {

  private Recommendation recommendation;

  /**
   * Built once when the class loads and shared by every row, so no mapper is configured per bind.
   */
  private static ObjectMapper defaultMapper = createObjectMapperInstance();

  public RecommendationRowView(Context context) {
    super(context);
  }

  public Recommendation getRecommendation() { return recommendation; }

  public void setRecommendation(Recommendation recommendation) {
    this.recommendation = recommendation;

    if (recommendation != null) {
      String noticeType = recommendation.getNoticeType();

      // Parsing runs only for a non-empty notice type; the target item's toString output is what
      // Jackson reads.
      if (noticeType != null && !TextUtils.isEmpty(noticeType)) {
        try {
          Activity activity = defaultMapper
                  .readValue(recommendation.getTargetItem().toString(), Activity.class);
          setActivity(activity);
        } catch (IOException e) {
          // an unparsable target item leaves the activity unchanged
        }
      }

      updateAppearance(recommendation);
    }

  }

  protected void updateAppearance(Recommendation recommendation) {
    // The base activity appearance is applied first, so the ribbon, name text and role icon set
    // below override it.
    super.updateAppearance();

    imageRibbonUpdateView.setVisibility(View.GONE);
    if (!recommendation.isSeen()) {
      imageRibbonNewView.setVisibility(View.VISIBLE);
    } else {
      imageRibbonNewView.setVisibility(View.GONE);
    }

    // Only "Recommendation" and "Invitation" pick a format string, which is filled with "first
    // last" of the issuer. Any other notice type keeps the name text the base appearance set.
    String noticeType = this.recommendation.getNoticeType();

    if (noticeType != null && !TextUtils.isEmpty(noticeType)) {
      if (noticeType.equals("Recommendation")) {
        userNameView.setText(String.format(getResources()
                .getString(R.string.recommendation_recommend), recommendation.getIssuer()
                .getFirstName() + " " + recommendation.getIssuer().getLastName()));
      } else if (noticeType.equals("Invitation")) {
        userNameView.setText(String.format(getResources()
                .getString(R.string.recommendation_invite), recommendation.getIssuer()
                .getFirstName() + " " + recommendation.getIssuer().getLastName()));
      }
    }

    roleIcon.setVisibility(View.GONE);
  }

  private static ObjectMapper createObjectMapperInstance() {
    ObjectMapper objectMapper = new ObjectMapper();
    objectMapper.setSerializationInclusion(JsonInclude.Include.NON_EMPTY);
    // Unknown JSON properties are ignored, so extra fields in the target item do not make the
    // parse throw.
    objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    objectMapper.setDateFormat(new ISO8601DateFormat());
    objectMapper.configure(MapperFeature.DEFAULT_VIEW_INCLUSION, true);
    return objectMapper;
  }
}
