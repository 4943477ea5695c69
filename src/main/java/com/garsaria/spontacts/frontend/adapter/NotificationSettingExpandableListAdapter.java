/*
 * Shows notification settings as expandable groups with a mail and a push checkbox per setting and
 * saves each checkbox change. setNotificationSettings sorts the entries into lists keyed by group
 * name, keeping only the five names getGroupDescriptionByName knows. Group positions are resolved
 * against the fixed order in getGroupByPositionId, counting only groups that have entries. A
 * checkbox click updates the shared NotificationSetting object and sends it asynchronously through
 * NotificationSettingResource.put to the url of the hosting NotificationSettingActivity.
 * setInflater must be called before any row is drawn.
 */
package com.garsaria.spontacts.frontend.adapter;

import android.app.Activity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garsaria.spontacts.R;
import com.garsaria.spontacts.frontend.NotificationSettingActivity;
import com.garsaria.spontacts.model.NotificationSetting;
import com.garsaria.spontacts.rest.NotificationSettingResource;
import com.garsaria.spontacts.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

public class NotificationSettingExpandableListAdapter extends BaseExpandableListAdapter {
    private Activity activity;
    private List<NotificationSetting> notificationSettingsList;
    /**
     * Names of groups that have at least one entry, each mapped to itself; its size is the group
     * count.
     */
    private HashMap<String, String> notificationSettingsGroups = new HashMap<String, String>();
    /**
     * Settings per group name, in the order they appear in the input list.
     */
    private HashMap<String, List<NotificationSetting>> notificationSettingHashMap = new HashMap<String, List<NotificationSetting>>();
    private LayoutInflater inflater;
    private NotificationSettingResource notificationSettingResource;
    /**
     * Link target for the "hier" link in the event type 19 description.
     */
    private String privacyURL;

    public NotificationSettingExpandableListAdapter(Activity activity, NotificationSettingResource resource) {
        this.activity = activity;
        notificationSettingResource = resource;
    }

    public void setPrivacyURL(String url) {
        privacyURL = url;
    }

    public void setInflater(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    public void setNotificationSettings(List<NotificationSetting> mydata) {
        notificationSettingsList = mydata;
        groupNotificationSettings();
    }

    /**
     * An entry is kept only if its group name maps to a string resource; the first entry of a
     * group creates its list and registers the name.
     */
    private void groupNotificationSettings() {
        for (NotificationSetting entry : notificationSettingsList) {
            String group = entry.getNotificationGroup();
            // Entries with a null, blank or unknown group are skipped.
            if (group != null && !group.trim().equals("") && getGroupDescriptionByName(group) != -1) {
                if (notificationSettingHashMap.get(group) == null) {
                    notificationSettingHashMap.put(group, new ArrayList<NotificationSetting>());
                    notificationSettingsGroups.put(group, group);
                }
                notificationSettingHashMap.get(group).add(entry);
            }
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        String groupName = getPresentGroupByPositionId(groupPosition);

        return notificationSettingHashMap.get(groupName).get(childPosititon);
    }

    /**
     * Fixed display order of groups; the same five names are in getGroupDescriptionByName, so a
     * new group has to be added to both.
     */
    private String getGroupByPositionId(int groupPosition) {
        switch (groupPosition) {
            case 0:
                return "new_activity_settings";
            case 1:
                return "your_activity_settings";
            case 2:
                return "friends_settings";
            case 3:
                return "private_message_settings";
            case 4:
                return "news_and_updates_settings";
            default:
                return null;
        }

    }

    /**
     * Returns the n-th name, in the fixed order, that has entries; e.g. with only friends_settings
     * and news_and_updates_settings present, position 0 gives friends_settings, position 1 gives
     * news_and_updates_settings, and a later position gives null. seen++ runs after containsKey
     * through &&, so only present groups are counted.
     */
    private String getPresentGroupByPositionId(int groupPosition) {
        int seen = 0;
        String key;
        for (int i = 0; (key = getGroupByPositionId(i)) != null; i++) {
            if (notificationSettingsGroups.containsKey(key) && seen++ == groupPosition) {
                return key;
            }
        }
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The setting's event type is used as the child id.
        NotificationSetting ns = (NotificationSetting)getChild(groupPosition, childPosition);

        return ns.getEventType();
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent; a recycled view is reused as it is, so every value and
            // listener below is set again on each bind.
            convertView = inflater.inflate(R.layout.row_notification_setting, null);
        }

        final NotificationSetting notificationSetting = (NotificationSetting) getChild(
                groupPosition, childPosition);
        CheckBox mailCheckBox = (CheckBox) convertView.findViewById(R.id.checkBoxMail);
        CheckBox pushCheckBox = (CheckBox) convertView.findViewById(R.id.checkBoxPush);
        TextView description = (TextView) convertView.findViewById(R.id.notification_setting_description);
        mailCheckBox.setChecked(notificationSetting.getMail());
        pushCheckBox.setChecked(notificationSetting.getPush());

        // Click listeners fire only on user clicks, so the setChecked calls above do not trigger a
        // save while binding; each click passes the checkbox's new state.
        mailCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(((CheckBox) v).isChecked()) {
                    handleCheckboxEvent(notificationSetting.getEventType(), "mail", true, groupPosition, childPosition);
                }
                else {
                    handleCheckboxEvent(notificationSetting.getEventType(), "mail" , false, groupPosition, childPosition);
                }
            }
        });
        pushCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(((CheckBox) v).isChecked()) {
                    handleCheckboxEvent(notificationSetting.getEventType(), "push", true, groupPosition, childPosition);
                }
                else {
                    handleCheckboxEvent(notificationSetting.getEventType(), "push" , false, groupPosition, childPosition);
                }
            }
        });
        // Event type 19 hides the push box and turns the word "hier" in its HTML-stripped
        // description into a link to privacyURL; the else branch restores visibility because the
        // view may be recycled from such a row.
        if (notificationSetting.getEventType()==19) {
            pushCheckBox.setVisibility(View.INVISIBLE);
            description.setText(StringUtils.addLinkToText(
                    Html.fromHtml(notificationSetting.getDescription()).toString(),
                    "hier",
                    privacyURL,
                    R.string.drawer_privacy)
            );
            description.setMovementMethod(LinkMovementMethod.getInstance());

        }
        else {
            pushCheckBox.setVisibility(View.VISIBLE);
            description.setText(notificationSetting.getDescription());
        }

        return convertView;
    }

    /**
     * Looks up the same setting object the row shows, sets the chosen channel flag and sends the
     * whole setting; the activity must be a NotificationSettingActivity for its url. The response
     * and any error are only logged, so the local flag keeps the new value even if the request
     * fails.
     */
    private void handleCheckboxEvent(int eventType, final String type, boolean isChecked, int groupPosition, int childPosition) {
        String groupName = getPresentGroupByPositionId(groupPosition);

        final NotificationSetting notificationSetting = notificationSettingHashMap.get(groupName).get(childPosition);
        notificationSetting.setEventType(eventType);

        if ("mail".equals(type))
        {
            notificationSetting.setMail(isChecked);
        }

        if ("push".equals(type)) {
            notificationSetting.setPush(isChecked);
        }

        notificationSettingResource.put(((NotificationSettingActivity) activity).url, notificationSetting, new Response.Listener<NotificationSetting>() {
            @Override
            public void onResponse(NotificationSetting response) {
                Timber.d("Notification Setting: %s", response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Timber.e(error);
            }
        }).executeAsync();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Relies on the position resolving to a present group; getGroupCount limits positions to
        // those.
        String groupName = getPresentGroupByPositionId(groupPosition);
        return notificationSettingHashMap.get(groupName).size();
    }

    @Override
    public Object getGroup(int groupPosition) {

        // Returns the group name itself, which getGroupView maps to a string resource.
        String groupName = getPresentGroupByPositionId(groupPosition);
        return notificationSettingsGroups.get(groupName);
    }

    private int getGroupDescriptionByName(String name) {
        if (name.equals("new_activity_settings")) {
            return R.string.notification_settings_group_new_activity_settings;
        }

        else if (name.equals("your_activity_settings")) {
            return R.string.notification_settings_group_your_activity_settings;
        }

        else if (name.equals("friends_settings")) {
            return R.string.notification_settings_group_friends_settings;
        }

        else if (name.equals("private_message_settings")) {
            return R.string.notification_settings_group_private_message_settings;
        }

        else if (name.equals("news_and_updates_settings")) {
            return R.string.notification_settings_group_news_and_updates_settings;
        }

        return -1;
    }

    @Override
    public int getGroupCount() {
        return notificationSettingsGroups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.group_notification_setting, null);
        }

        TextView item = (TextView) convertView.findViewById(R.id.notification_settings_group_name);
        // getGroup gives the group name, and getGroupDescriptionByName turns it into a string
        // resource id for setText.
        item.setText(getGroupDescriptionByName((String)getGroup(groupPosition)));

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Rows are not selectable; interaction happens only through the checkboxes.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

}
