/*
 * Lists event titles in a vertical RecyclerView and opens an event's page when a row is tapped.
 * onCreateView inflates the layout, attaches EventAdapter and sends a GET to the event list URL,
 * handing ListCallback both the events list and the adapter. The adapter draws its rows from that
 * same list, one JSONObject per row.
 */
package kr.co.belrato.waug.event.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import kr.co.belrato.waug.ApiClient;
import kr.co.belrato.waug.R;
import kr.co.belrato.waug.api.ApiUrls;
import kr.co.belrato.waug.event.EventActivity;
import kr.co.belrato.waug.http.ListCallback;

import org.json.JSONObject;

/**
 * The older event list: the events' titles from the page API; a row opens its event page.
 */
public class EventListFragment extends Fragment {

    /**
     * The adapter and the ListCallback share this one list, so it must stay the same instance; the
     * adapter shows exactly its entries, and none until it is filled.
     */
    private final List<JSONObject> events = new ArrayList<>();
    private EventAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_event_list, container, false);
        RecyclerView list = view.findViewById(R.id.list_event);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new EventAdapter();
        list.setAdapter(adapter);
        // The request is sent each time the fragment's view is created.
        new ApiClient(requireContext()).get(ApiUrls.getEventListUrl(), new ListCallback(requireContext(), events, adapter));
        return view;
    }

    private class EventAdapter extends RecyclerView.Adapter<EventAdapter.Holder> {

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_event, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            JSONObject event = events.get(position);
            // optString gives "" when the event has no title, so that row shows empty text.
            holder.title.setText(event.optString("title"));
            // The event is captured when the row is bound; its "code", or "" when it has none,
            // goes to EventActivity under ARGUMENT_CODE.
            holder.itemView.setOnClickListener(v -> v.getContext().startActivity(
                    new Intent(v.getContext(), EventActivity.class)
                            .putExtra(EventActivity.ARGUMENT_CODE, event.optString("code"))));
        }

        @Override
        public int getItemCount() {
            return events.size();
        }

        /**
         * Looks up the title view once per holder, so later binds need no findViewById.
         */
        class Holder extends RecyclerView.ViewHolder {
            final TextView title;

            Holder(View view) {
                super(view);
                title = view.findViewById(R.id.text_title);
            }
        }
    }
}
