/*
 * Shows a fixed list of contact and social entries and turns each tap into an outgoing intent.
 * onCreateView builds six items, gives them to CompanyAdapter, and registers a listener that
 * switches on the tapped position. Each case number is therefore tied to an item's place in the
 * list. The last entry opens this app's store page, trying the store app first and falling back to
 * the web page when no app takes the store link.
 */
package com.cyvono.skyline.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvono.skyline.R;
import com.cyvono.skyline.adapters.CompanyAdapter;
import com.cyvono.skyline.components.ExpandableHeightRecyclerView;
import com.cyvono.skyline.models.CompanyItem;

import java.util.ArrayList;

public class CompanyFragment extends Fragment {

    private ExpandableHeightRecyclerView itemsRecyclerView;
    /**
     * Set in onCreateView and read later by the click listener, which needs it for the package
     * name in the store links.
     */
    private Context context;

    public CompanyFragment() {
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
        this.context = getContext();
        View view = inflater.inflate(R.layout.fragment_company, container, false);
        itemsRecyclerView = view.findViewById(R.id.company_items_recycler_view);
        itemsRecyclerView.setExpanded(true);

        // This order is the contract with the switch below: position 0 dials, 1 to 4 open the
        // social pages, and 5 opens the store page. Moving or inserting an item means renumbering
        // the cases.
        ArrayList<CompanyItem> list = new ArrayList<>();
        list.add(new CompanyItem("Call Us", R.drawable.company_social_icon_call));
        list.add(new CompanyItem("Facebook", R.drawable.company_social_icon_facebook));
        list.add(new CompanyItem("Snapchat", R.drawable.company_social_icon_snapchat));
        list.add(new CompanyItem("Youtube", R.drawable.company_social_icon_youtube));
        list.add(new CompanyItem("Instagram", R.drawable.company_social_icon_instagram));
        list.add(new CompanyItem("Rate Us", R.drawable.company_social_icon_rate));

        CompanyAdapter adapter = new CompanyAdapter(getActivity(), list);
        adapter.setClickListener(new CompanyAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                switch (position) {
                    case 0:
                        // ACTION_CALL with a tel: URI starts the call itself, rather than opening
                        // the dialer with the number filled in.
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:+15555550100"));
                        startActivity(intent);
                        break;
                    case 1:
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/sample.store"));
                        startActivity(intent);
                        break;
                    case 2:
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.snapchat.com/add/sample.store"));
                        startActivity(intent);
                        break;
                    case 3:
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/user/samplestore"));
                        startActivity(intent);
                        break;
                    case 4:
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/sample.store"));
                        startActivity(intent);
                        break;
                    case 5:
                        final Uri marketUri = Uri.parse("market://details?id=" + context.getPackageName());
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                        // NO_HISTORY keeps the store screen off the back stack once the user
                        // leaves it. NEW_DOCUMENT together with MULTIPLE_TASK opens it in a task
                        // of its own instead of on top of this app's task.
                        marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        try {
                            startActivity(marketIntent);
                        } catch (ActivityNotFoundException ex) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
                        }
                        break;
                }
            }
        });

        itemsRecyclerView.setAdapter(adapter);
        return view;
    }
}
