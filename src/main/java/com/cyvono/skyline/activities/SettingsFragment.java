/*
 * Shows the user's name and a fixed menu of settings entries, opening an account screen for some
 * of them. The user comes from SharedMemory under "user". The menu is built in onCreateView, and
 * each tap is passed by position to showActivity, which maps positions to screens.
 */
package com.cyvono.skyline.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvono.skyline.R;
import com.cyvono.skyline.activities.account.AboutActivity;
import com.cyvono.skyline.activities.account.LangSelectActivity;
import com.cyvono.skyline.activities.account.OrdersActivity;
import com.cyvono.skyline.activities.account.TermsActivity;
import com.cyvono.skyline.activities.account.UpdateProfileActivity;
import com.cyvono.skyline.adapters.SettingsAdapter;
import com.cyvono.skyline.components.ExpandableHeightRecyclerView;
import com.cyvono.skyline.models.SettingItem;
import com.cyvono.skyline.models.User;
import com.cyvono.skyline.utils.SharedMemory;

import java.util.ArrayList;

public class SettingsFragment extends Fragment {

    public SettingsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        // Expects a User already stored under "user"; getName is called on it straight away.
        User user = (User) SharedMemory.get("user");

        TextView nameTextView = view.findViewById(R.id.profile_name);
        nameTextView.setText(user.getName());

        ExpandableHeightRecyclerView itemsRecyclerView = view.findViewById(R.id.setting_items_recycler_view);
        itemsRecyclerView.setExpanded(true);

        // The positions in showActivity follow this order, so reordering the entries means
        // updating its cases to match.
        ArrayList<SettingItem> list = new ArrayList<>();
        list.add(new SettingItem("Update Account Information", false));
        list.add(new SettingItem("Change Language", false));
        list.add(new SettingItem("Font Size", false));
        // Night Mode is the only entry built with true.
        list.add(new SettingItem("Night Mode", true));
        list.add(new SettingItem("Order Status and History", false));
        list.add(new SettingItem("Terms & Conditions", false));
        list.add(new SettingItem("About", false));
        list.add(new SettingItem("Feed Back", false));

        SettingsAdapter adapter = new SettingsAdapter(getActivity(), list);
        adapter.setClickListener(new SettingsAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                showActivity(position);
            }
        });

        itemsRecyclerView.setAdapter(adapter);

        return view;
    }

    /**
     * Maps a menu position to an account screen; for example, position 4 opens OrdersActivity.
     * Positions 2, 3 and 7 (Font Size, Night Mode, Feed Back) match no case, so tapping them
     * starts nothing here.
     */
    private void showActivity(int i) {
        switch (i) {
            case 0:
                startActivity(new Intent(getActivity(), UpdateProfileActivity.class));
                break;
            case 1:
                startActivity(new Intent(getActivity(), LangSelectActivity.class));
                break;
            case 4:
                startActivity(new Intent(getActivity(), OrdersActivity.class));
                break;
            case 5:
                startActivity(new Intent(getActivity(), TermsActivity.class));
                break;
            case 6:
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
        }
    }
}
