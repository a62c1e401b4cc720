package android.support.v17.leanback.app;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v17.leanback.widget.am;
import android.support.v17.leanback.widget.an;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for leanback's GuidedStepFragment, known to the app by its shrunk name `u`: one step
 * of a guided flow, its guidance (title, description, breadcrumb, icon) on the left and its
 * actions in a list on the right. Subclasses give the guidance and the actions; a click on an
 * action checks it among the actions of its check set and is then passed to
 * onGuidedActionClicked. Steps are stacked in android.R.id.content; back returns to the one
 * before.
 */
public class u extends Fragment {
    private static final int BACKGROUND_COLOR = 0xFF263238;
    private static final int ACTIONS_BACKGROUND_COLOR = 0xFF37474F;

    private List<an> myActions = new ArrayList<an>();
    private BaseAdapter myActionsAdapter;

    /**
     * Shows the first step of an activity, without a way back to an earlier one.
     */
    public static void addAsRoot(Activity activity, u fragment, int id) {
        activity.getFragmentManager().beginTransaction().replace(id, fragment).commit();
    }

    /**
     * Shows a next step in place of the current one; back returns to the current one.
     */
    public static void add(FragmentManager fragmentManager, u fragment) {
        fragmentManager.beginTransaction().replace(android.R.id.content, fragment).addToBackStack(null).commit();
    }

    public am onCreateGuidance(Bundle savedInstanceState) {
        return new am("", null, null, null);
    }

    public void onCreateActions(List<an> actions, Bundle savedInstanceState) {
    }

    public void onGuidedActionClicked(an action) {
    }

    public List<an> getActions() {
        return myActions;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<an> actions = new ArrayList<an>();
        onCreateActions(actions, savedInstanceState);
        myActions = actions;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Context context = inflater.getContext();
        final int padding = Math.round(24 * getResources().getDisplayMetrics().density);
        am guidance = onCreateGuidance(savedInstanceState);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setBackgroundColor(BACKGROUND_COLOR);

        LinearLayout guidanceView = new LinearLayout(context);
        guidanceView.setOrientation(LinearLayout.VERTICAL);
        guidanceView.setGravity(Gravity.CENTER_VERTICAL);
        guidanceView.setPadding(padding, padding, padding, padding);
        addText(guidanceView, guidance.getBreadcrumb(), 14);
        addText(guidanceView, guidance.getTitle(), 32);
        addText(guidanceView, guidance.getDescription(), 16);
        if (guidance.getIconDrawable() != null) {
            ImageView icon = new ImageView(context);
            icon.setImageDrawable(guidance.getIconDrawable());
            guidanceView.addView(icon);
        }
        root.addView(guidanceView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 2));

        myActionsAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return myActions.size();
            }

            @Override
            public Object getItem(int position) {
                return myActions.get(position);
            }

            @Override
            public long getItemId(int position) {
                return myActions.get(position).a();
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                an action = myActions.get(position);
                LinearLayout item = new LinearLayout(context);
                item.setOrientation(LinearLayout.HORIZONTAL);
                item.setGravity(Gravity.CENTER_VERTICAL);
                item.setPadding(padding, padding / 2, padding, padding / 2);
                LinearLayout texts = new LinearLayout(context);
                texts.setOrientation(LinearLayout.VERTICAL);
                addText(texts, action.getTitle(), 18);
                addText(texts, action.getDescription(), 14);
                item.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                if (action.isChecked()) {
                    ImageView check = new ImageView(context);
                    check.setImageResource(android.R.drawable.checkbox_on_background);
                    item.addView(check);
                }
                return item;
            }
        };
        ListView list = new ListView(context);
        list.setBackgroundColor(ACTIONS_BACKGROUND_COLOR);
        list.setAdapter(myActionsAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onActionClicked(myActions.get(position));
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 3));
        return root;
    }

    private static void addText(LinearLayout parent, String text, int sizeSp) {
        if (text == null) return;
        TextView view = new TextView(parent.getContext());
        view.setText(text);
        view.setTextSize(sizeSp);
        parent.addView(view);
    }

    private void onActionClicked(an action) {
        if (action.getCheckSetId() != an.NO_CHECK_SET) {
            for (an other : myActions) {
                if (other.getCheckSetId() == action.getCheckSetId()) other.a(other == action);
            }
        }
        onGuidedActionClicked(action);
        myActionsAdapter.notifyDataSetChanged();
    }
}
