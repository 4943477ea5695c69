/*
 * Lets the user pick a reason from a list, write a description and post the report to a URL the
 * caller supplies. newInstance stores the URL, the reason map (id to label) and the title in the
 * fragment arguments. onCreateDialog reads them back and builds the form plus a picker that lists
 * the map's labels. The positive button calls reportClicked, which maps the label shown on the
 * reason button back to its id and queues a POST through ApiService; the negative button only
 * dismisses.
 */
package com.garsaria.spontacts.frontend.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.garsaria.spontacts.R;
import com.garsaria.spontacts.SpontactsApp;
import com.garsaria.spontacts.client.DatabindRequest;
import com.garsaria.spontacts.client.Session;
import com.garsaria.spontacts.model.Report;
import com.garsaria.spontacts.rest.service.ApiService;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A dialog fragment to file a report
 */
public class ReportDialog extends DialogFragment {

  private static final String KEY_REPORT_URL = "report_url";
  private static final String KEY_REPORT_REASONS = "report_reasons";
  private static final String KEY_DIALOG_TITLE = "dialog_title";
  /**
   * Set in onAttach and passed to the request built in reportClicked.
   */
  private Session session;

  private TextView reasonText;
  private TextView descriptionText;
  private Button reasonButton;

  private EditText descriptionView;

  /**
   * Maps reason id to display label. The picker shows only labels, so getSelectedReasonId maps the
   * chosen label back to an id on submit.
   */
  private HashMap<String, String> reasons;

  private ArrayAdapter<String> reasonsadapter;

  private String selectedReasonId;

  private DialogInterface.OnClickListener listener = new DialogInterface
      .OnClickListener() {

    @Override
    public void onClick(DialogInterface dialog, int which) {
      // Both dialog buttons share this one listener; which tells them apart.
      if (which == DialogInterface.BUTTON_POSITIVE) {
        reportClicked();
      } else if (which == DialogInterface.BUTTON_NEGATIVE) {
        dismiss();
      }
    }
  };

  public static ReportDialog newInstance(String reportUrl, HashMap<String, String> reasons, String dialogTitle) {
    ReportDialog f = new ReportDialog();
    Bundle args = new Bundle();
    args.putString(KEY_REPORT_URL, reportUrl);
    // Stored as Serializable so the map can travel in the Bundle; onCreateDialog casts it back to
    // a HashMap.
    args.putSerializable(KEY_REPORT_REASONS, reasons);
    args.putString(KEY_DIALOG_TITLE, dialogTitle);
    f.setArguments(args);

    return f;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    session = SpontactsApp.getSession();
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getActivity());

    reasons = (HashMap<String, String>) this.getArguments().getSerializable(KEY_REPORT_REASONS);

    // The list follows HashMap iteration order, so the reasons are not sorted by id or label.
    reasonsadapter = new ArrayAdapter(getActivity(), R.layout.row_report, R.id.textView,  new ArrayList<String>(reasons.values()));


    LayoutInflater inflater = getActivity().getLayoutInflater();

    View v = inflater.inflate(R.layout.dialog_report_activity, null);
    descriptionView = (EditText) v.findViewById(R.id.description);

    reasonText = (TextView) v.findViewById(R.id.textViewReason);
    descriptionText = (TextView) v.findViewById(R.id.textViewDescription);
    reasonButton = (Button) v.findViewById(R.id.button_reason);

    reasonButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        AlertDialog.Builder builder = new MaterialAlertDialogBuilder(getActivity())
            .setTitle(R.string.dialog_default_spinner_text)
            .setAdapter(reasonsadapter, new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                String item = reasonsadapter.getItem(which);
                // The chosen label is kept only as the button text; reportClicked reads it back
                // from there.
                reasonButton.setText(item);
                dialog.dismiss();
              }
            });

        builder.create().show();
      }
    });

    builder.setTitle(getArguments().getString(KEY_DIALOG_TITLE));

    builder.setView(v);

    builder.setPositiveButton(R.string.report, listener);
    builder.setNegativeButton(android.R.string.cancel, listener);

    return builder.create();
  }

  /**
   * Reverse lookup of a label. For example, with {"spam"->"Spam", "abuse"->"Abuse"}, the label
   * "Abuse" gives "abuse". If two ids share a label, the first one met in iteration order wins. If
   * no label matches, the empty default is returned.
   */
  private String getSelectedReasonId(String reason) {
    String reasonId = "";

    for (String code: reasons.keySet()) {
      String reasonVal = reasons.get(code);
      if (reasonVal.equals(reason)) {
        reasonId = code;
        break;
      }
    }
    return reasonId;
  }

  private void reportClicked() {
    // The reason id depends on the button text, so it is only meaningful once the picker has set
    // that text.
    Report request = new Report(getSelectedReasonId((String) reasonButton.getText()), descriptionView.getText().toString());
    String url = getArguments().getString(KEY_REPORT_URL);
    DatabindRequest req = DatabindRequest.post(session,
        url,
        request,
        Report.class, null, null);
    // The request is handed to ApiService as an intent, with no response listeners; the dialog
    // does not wait for a result.
    ApiService.enqueueWork(getContext(), ApiService.intentFromRequest(getActivity(), req));
  }

  private int getInverseColor(int color) {
    int R = Color.red(color);
    int G = Color.green(color);
    int B = Color.blue(color);
    int A = Color.alpha(color);

    int RI = 255 - R;
    int GI = 255 - G;
    int BI = 255 - B;

    return Color.argb(A, RI, GI, BI);
  }

}
