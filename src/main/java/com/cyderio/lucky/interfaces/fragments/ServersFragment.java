package com.cyderio.lucky.interfaces.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.cyderio.lucky.utils.ServersUtils;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the servers of the app data; a tap selects one and returns to the home screen.
 */
public class ServersFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Null when the app data has no servers array, and then length() throws.
        JSONArray servers = ServersUtils.getServers();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < servers.length(); i++) {
            // Each entry must be a JSON object, else optJSONObject gives null and this throws; a
            // missing name shows as an empty row.
            names.add(servers.optJSONObject(i).optString("name"));
        }
        ListView listView = new ListView(requireContext());
        listView.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Row positions match array indexes because names were added in array order.
            ServersUtils.SELECTED_SERVER = servers.optJSONObject(position);
            getParentFragmentManager().popBackStack();
        });
        return listView;
    }
}
