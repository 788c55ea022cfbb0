/*
 * Builds a section's list screen. It hosts a list fragment in R.id.list_fragment, two filter menus
 * above it (tags and days), an optional detail pane and an optional row of bottom actions. Filter
 * state lives in the context's tag manager, keyed by the intent's "section_type" extra. The menus
 * read that state on every post-resume, and their click handlers write it, rebuild the menu and
 * call updateList on the attached list fragment. Subclasses supply the fragments, the adapters,
 * the detail arguments and the single-pane navigation. Selecting a list item opens a detail
 * fragment when the layout has R.id.detail_fragment, and otherwise goes through initIntent.
 */
package com.valreren.app.activity.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valreren.app.R;
import com.valreren.app.activity.AttendeeListActivity;
import com.valreren.app.adapter.DayMenuAdapter;
import com.valreren.app.adapter.DayMenuAdapter2;
import com.valreren.app.adapter.TagMenuAdapter;
import com.valreren.app.adapter.header.AgendaDayHeader;
import com.valreren.app.filter.CategoryFilter;
import com.valreren.app.filter.Filter;
import com.valreren.app.fragment.ValrerenDetailFragment;
import com.valreren.app.fragment.ValrerenListFragment;
import com.valreren.app.helper.ColorFaker;
import com.valreren.app.helper.DateHelper;
import com.valreren.app.model.AgendaItem;
import com.valreren.app.ui.widget.HorizontalListView;
import com.valreren.app.utils.Tools;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the list fragment's selection callback, so every item tap in the list arrives at
 * onItemSelected.
 */
public abstract class ValrerenListActivity extends ValrerenDrawerActivity implements ValrerenListFragment.OnItemSelectedListener {

    // the list fragment in this activity
    protected ValrerenListFragment listFragment;

    /**
     * Whether the days menu still has to preselect the current day.
     * It is cleared after the first check and kept across saved instance state.
     */
    protected Boolean firstCheckDay = true;

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restoring happens after onCreate but before onPostResume, so initDayMenu already sees
        // the restored flag. getBoolean yields false if the key is absent.
        firstCheckDay = savedInstanceState.getBoolean("firstCheckDay");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that a recreated activity does not preselect today again after the user has
        // already changed or cleared the day filter.
        outState.putBoolean("firstCheckDay", firstCheckDay);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager restores the earlier fragment, so it is looked up
        // first and a second fragment is added only when none exists.
        listFragment = (ValrerenListFragment) fragmentManager.findFragmentById(R.id.list_fragment);

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        if(listFragment == null) {
            // getObjectListFragment creates the fragment and sets its arguments, because the field
            // is still null at this point.
            fragmentTransaction.add(R.id.list_fragment, getObjectListFragment());
        }

        // Committed even when nothing was added; the commit is scheduled and does not run
        // immediately.
        fragmentTransaction.commit();

        // When there is no section the title is left as the activity's default.
        if (getSection() != null) {
            setTitle(getSection().name);
        }

        // Must follow the fragment setup, because initFilters works on the same fragment instance
        // through getObjectListFragment.
        initFilters();

        bottomActions();
    }

    private void bottomActions() {
        // The default returns null, which means no bottom bar content; subclasses override
        // getBottomActions to supply actions.
        ArrayList<BottomAction> bottomActions = getBottomActions();
        if (bottomActions != null) {
            ViewGroup bottomActionsView = (ViewGroup) findViewById(R.id.bottomActions);

            ViewGroup.LayoutParams layoutParams = bottomActionsView.getLayoutParams();
            bottomActionsView.setLayoutParams(layoutParams);


            // Each action inflates its own view, and the views are appended in list order.
            for (BottomAction ba : bottomActions) {
                bottomActionsView.addView(ba.renderView());
            }
        }
    }

    protected ArrayList<BottomAction> getBottomActions() {
        return null;
    }

    protected void initFilters() {
        // The tag manager keeps one active tag per section type, so a tag chosen earlier is
        // applied to the list fragment's filters when the screen is created.
        String sectionType = getIntent().getStringExtra("section_type");
        String tagSelected = valrerenContext.getTagManager().getActiveTag(sectionType);

        if (tagSelected != null) {
            getObjectListFragment().initTagFilter(tagSelected);
        }

    }

    /**
     * Returns the list fragment, creating it with its arguments if there is none yet.
     *
     * @return the list fragment
     */
    public ValrerenListFragment getObjectListFragment() {
        // Lazy creation: the arguments are set before the fragment is attached, as
        // Fragment.setArguments requires.
        if (listFragment == null) {
            listFragment = (ValrerenListFragment) getListFragment();

            // arguments for the new list fragment
            Bundle bundle = new Bundle();

            bundle.putString("SECTION_ID", getSection().id);
            // Copies the category extra from the starting intent; the value is null when the
            // intent carries none.
            bundle.putString("com.valreren.app.fragment.base.ValrerenBaseFragment.ARG_CATEGORY_ID", getIntent().getStringExtra("com.valreren.app.activity.HomeActivity.CATEGORY_ID"));
            // The hook runs before setArguments, so any keys a subclass adds go into the same
            // bundle.
            setFragmentArguments(bundle);

            listFragment.setArguments(bundle);
        }
        return listFragment;
    }

    /**
     * The returned fragment must be a ValrerenListFragment, or the cast in getObjectListFragment
     * throws ClassCastException.
     */
    protected abstract Fragment getListFragment();

    /**
     * Empty by default; subclasses may add extra list fragment arguments here.
     */
    protected void setFragmentArguments(Bundle bundle) {
    }


    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_list_basic;
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        // Both menus are rebuilt on every resume so they match the tag manager's current state
        // each time the activity returns to the foreground.
        initTagMenu();
        initDayMenu();
    }

    /**
     * adapts the days filter part of the layout to navigation options and selected
     */
    private void initDayMenu() {

        // The day filter has two widgets: a dropdown ListView (day_list, under day_menu) and a
        // horizontal strip (day_list_2). Both get fresh adapters on every call.
        final View dayMenu = findViewById(R.id.day_menu);
        final HorizontalListView dayList2 = (HorizontalListView) findViewById(R.id.day_list_2);

        final View dayMenuContainer = findViewById(R.id.active_day_layout);
        final ImageView dayMenuIcon = (ImageView) findViewById(R.id.day_menu_icon);

        // Resets the icon tint before each rebuild, since a click handler may have left it in the
        // "on" color.
        Tools.removeColor(dayMenuIcon);
        Tools.applyColor(dayMenuIcon, getResources().getColor(R.color.filter_icon));

        if (!isDaysEnabled()) {
            dayMenu.setVisibility(View.GONE);

            dayList2.setVisibility(View.GONE);
        } else {
            dayMenu.setVisibility(View.VISIBLE);

            dayList2.setVisibility(View.VISIBLE);

            final View activeTagContainer = findViewById(R.id.active_day_container);
            final TextView activeDay = (TextView) findViewById(R.id.active_day);
            final ListView dayList = (ListView) findViewById(R.id.day_list);

            // getting the intent we need the selected day
            String sectionType = getIntent().getStringExtra("section_type");
            // The active day is stored as epoch milliseconds; null means no day filter.
            Long daySelected = valrerenContext.getTagManager().getActiveDay(sectionType);

            if (activeDay != null) {
                if (daySelected != null) {
                    Date daySelectedDate = new Date(daySelected);
                    activeDay.setText(DateHelper.formatDate(this, daySelectedDate, "dd/MM/yyyy", true));
                } else {
                    activeDay.setText(R.string.all_days);
                }

                // Both adapters are built anew on each rebuild, and getDaysAdapter2 queries the
                // agenda repository every time.
                DayMenuAdapter dayMenuAdapter = getDaysAdapter();
                DayMenuAdapter2 dayMenuAdapter2 = getDaysAdapter2();

                // set the active day
                dayMenuAdapter.setActiveDay(daySelected);
                dayMenuAdapter2.setActiveDay(daySelected);

                // we can set the list to the listview
                dayList.setAdapter(dayMenuAdapter);
                dayList2.setAdapter(dayMenuAdapter2);

                // With one day or none there is nothing to choose between, so the strip is hidden.
                if (dayList2.getAdapter().getCount() <= 1) {
                    dayList2.setVisibility(View.GONE);
                }

                if (dayList.getAdapter().getCount() <= 2) {

                    dayMenu.setVisibility(View.GONE);
                } else {

                    dayMenu.setVisibility(View.GONE);
                }

                // Tapping the header toggles the dropdown. The header background and icon tint
                // follow its open state, and the container height is reset to wrap its content in
                // both cases.
                activeTagContainer.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (dayList.getVisibility() == View.VISIBLE) { // day list is shown, hide it
                            activeTagContainer.setBackgroundColor(getResources().getColor(R.color.filter_background));
                            //reset icon color
                            Tools.removeColor(dayMenuIcon);
                            //put default color
                            Tools.applyColor(dayMenuIcon, getResources().getColor(R.color.filter_icon));

                            dayList.setVisibility(View.GONE);

                            ViewGroup.LayoutParams params = dayMenuContainer.getLayoutParams();
                            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            dayMenuContainer.setLayoutParams(params);
                        } else {
                            activeTagContainer.setBackgroundColor(getResources().getColor(R.color.filter_background_on));
                            //apply color to icon
                            Tools.applyColor(dayMenuIcon, Color.parseColor(ColorFaker.filter_icon_on()));

                            dayList.setVisibility(View.VISIBLE);

                            ViewGroup.LayoutParams params = dayMenuContainer.getLayoutParams();
                            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            dayMenuContainer.setLayoutParams(params);
                        }

                    }
                });

                dayList2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Strip items are day timestamps in milliseconds, boxed as Long.
                        Long day = (Long) parent.getAdapter().getItem(position);

                        FragmentManager fragmentManager = getSupportFragmentManager();

                        // Looked up again from the fragment manager so that updateList reaches the
                        // fragment that is attached now rather than a reference held from before
                        // recreation.
                        listFragment = (ValrerenListFragment) fragmentManager.findFragmentById(R.id.list_fragment);

                        // Read before writing so the toggle can compare the tap with the current
                        // day. For example, with 1000 active, tapping 1000 stores null and tapping
                        // 2000 stores 2000.
                        Long _activeDay = valrerenContext.getTagManager().getActiveDay(getIntent().getStringExtra("section_type"));

                        // selecting the active day again clears the day filter
                        valrerenContext.getTagManager().setActiveDay(getIntent().getStringExtra("section_type"), day.equals(_activeDay) ? null : day);
                        // now refresh again
                        initDayMenu();
                        // initDayMenu runs before the refresh, replacing adapters and listeners so
                        // the new active day is highlighted.
                        listFragment.updateList();
                    }

                });


                dayList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        activeTagContainer.setBackgroundColor(getResources().getColor(R.color.filter_background));
                        //reset icon color
                        Tools.removeColor(dayMenuIcon);
                        // Position 0 of the dropdown is the "all days" entry and maps to null;
                        // other positions yield the day in milliseconds.
                        Long day = position == 0 ? null : (Long) parent.getAdapter().getItem(position);

                        ViewGroup.LayoutParams params = dayMenuContainer.getLayoutParams();
                        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        dayMenuContainer.setLayoutParams(params);

                        dayList.setVisibility(View.GONE);

                        FragmentManager fragmentManager = getSupportFragmentManager();

                        listFragment = (ValrerenListFragment) fragmentManager.findFragmentById(R.id.list_fragment);

                        // Unlike the strip, the dropdown does not toggle: picking the active day
                        // again keeps it selected.
                        valrerenContext.getTagManager().setActiveDay(getIntent().getStringExtra("section_type"), day);
                        // now refresh again
                        initDayMenu();
                        listFragment.updateList();
                    }

                });


            }


            // on the first check, select today if it is one of the available days
            if (firstCheckDay) {
                // Cleared before the nested initDayMenu call below; otherwise that call would
                // enter this block again and recurse without end whenever today is a listed day.
                firstCheckDay = false;

                Date today = new Date();

                // get a date with no time
                Calendar cal = Calendar.getInstance();
                cal.setTime(today);
                // Drops the time of day so the lookup compares a midnight timestamp in the default
                // time zone; for example, 14:35:12.250 becomes 00:00:00.000 on the same date.
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);

                // Builds another adapter just for this check. If today is not among the days, the
                // stored filter is left unchanged.
                if (getDaysAdapter2().hasDay(cal.getTimeInMillis())) {
                    valrerenContext.getTagManager().setActiveDay(getIntent().getStringExtra("section_type"), cal.getTimeInMillis());
                    // now refresh again
                    initDayMenu();
                    // getObjectListFragment returns the current field, which the click handlers
                    // may have reassigned from the fragment manager.
                    getObjectListFragment().updateList();
                }
            }


        }

    }


    /**
     * Adapts the tags filter part of the layout to navigation options and selected
     */
    protected void initTagMenu() {
        // The tag menu follows the same pattern as the day menu, but with a single dropdown
        // ListView.
        final View tagMenu = findViewById(R.id.tag_menu);
        final View tagMenuContainer = findViewById(R.id.active_tag_layout);
        final ImageView tagMenuIcon = (ImageView) findViewById(R.id.tag_menu_icon);

        // Resets the icon to its default tint before each rebuild.
        Tools.removeColor(tagMenuIcon);
        Tools.applyColor(tagMenuIcon, getResources().getColor(R.color.filter_icon));

        if (!isTagsEnabled()) {
            tagMenu.setVisibility(View.GONE);
        } else {
            tagMenu.setVisibility(View.VISIBLE);

            final View activeTagContainer = findViewById(R.id.active_tag_container);
            final TextView activeTag = (TextView) findViewById(R.id.active_tag);
            final ListView tagList = (ListView) findViewById(R.id.tag_list);

            // getting the intent we need the selected tag
            String sectionType = getIntent().getStringExtra("section_type");
            // The active tag is stored as a tag id per section type; null means no tag filter.
            String tagSelected = valrerenContext.getTagManager().getActiveTag(sectionType);

            if (activeTag != null) {
                if (tagSelected != null) {
                    TagMenuAdapter.TagMenuAdapterInterface tag;
                    // Attendee lists resolve the id through the tag repository and all other lists
                    // through the tag2 repository. The result's name is used directly.
                    if (this instanceof AttendeeListActivity) {
                        tag = valrerenContext.getDatabaseManager().getTagRepository().findOneById(tagSelected);
                    } else {
                        tag = valrerenContext.getDatabaseManager().getTag2Repository().findOneById(tagSelected);
                    }

                    activeTag.setText(tag.getName());

                } else {
                    activeTag.setText(getFilterTagDefaultTitle());
                }

                // The subclass's tag adapter must be a TagMenuAdapter, or this cast throws
                // ClassCastException.
                TagMenuAdapter tagMenuAdapter = (TagMenuAdapter) getTagAdapter();

                // set the active tag
                tagMenuAdapter.setActiveTag(tagSelected);

                // we can set the list to the listview
                tagList.setAdapter(tagMenuAdapter);

                // Row 0 is the default "all" entry, so a count of one or less means there are no
                // tags to pick and the whole menu is hidden.
                if (tagList.getAdapter().getCount() <= 1) {

                    tagMenu.setVisibility(View.GONE);
                }

                // Toggles the dropdown open or closed, switching the header background and icon
                // tint and resetting the container height.
                activeTagContainer.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        if (tagList.getVisibility() == View.VISIBLE) { // tag list is shown, hide it
                            activeTagContainer.setBackgroundColor(getResources().getColor(R.color.filter_background));
                            //reset icon color
                            Tools.removeColor(tagMenuIcon);
                            //put default color
                            Tools.applyColor(tagMenuIcon, getResources().getColor(R.color.filter_icon));

                            tagList.setVisibility(View.GONE);

                            ViewGroup.LayoutParams params = tagMenuContainer.getLayoutParams();
                            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            tagMenuContainer.setLayoutParams(params);
                        } else {
                            activeTagContainer.setBackgroundColor(getResources().getColor(R.color.filter_background_on));
                            //apply color to icon
                            Tools.applyColor(tagMenuIcon, Color.parseColor(ColorFaker.filter_icon_on()));

                            tagList.setVisibility(View.VISIBLE);

                            ViewGroup.LayoutParams params = tagMenuContainer.getLayoutParams();
                            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            tagMenuContainer.setLayoutParams(params);
                        }

                    }
                });

                tagList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        activeTagContainer.setBackgroundColor(getResources().getColor(R.color.filter_background));
                        //reset icon color
                        Tools.removeColor(tagMenuIcon);
                        // Position 0 maps to null, which clears the tag filter; any other row is a
                        // tag from the adapter.
                        TagMenuAdapter.TagMenuAdapterInterface tag = position == 0 ? null : (TagMenuAdapter.TagMenuAdapterInterface) parent.getAdapter().getItem(position);
                        if (tag != null) {
                            // Updates the list fragment's filter map directly. The tag manager is
                            // updated separately below so the choice persists for this section
                            // type.
                            getObjectListFragment().initTagFilter(tag.getId());
                        } else {
                            // Removing the "FILTER_TYPE_TAG" key drops only the tag filter and
                            // leaves the other filters in place.
                            getObjectListFragment().filters.remove("FILTER_TYPE_TAG");
                        }

                        ViewGroup.LayoutParams params = tagMenuContainer.getLayoutParams();
                        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        tagMenuContainer.setLayoutParams(params);

                        tagList.setVisibility(View.GONE);

                        FragmentManager fragmentManager = getSupportFragmentManager();

                        listFragment = (ValrerenListFragment) fragmentManager.findFragmentById(R.id.list_fragment);

                        // A tag with a null id is stored as null, the same as choosing "all".
                        if (tag != null && tag.getId() != null) {
                            valrerenContext.getTagManager().setActiveTag(getIntent().getStringExtra("section_type"), tag.getId());
                        } else {
                            valrerenContext.getTagManager().setActiveTag(getIntent().getStringExtra("section_type"), null);
                        }
                        // now refresh again
                        initTagMenu();
                        // The menu is rebuilt first so the header text and highlighted row reflect
                        // the new tag, then the list is refreshed.
                        listFragment.updateList();
                    }

                });
            }
        }

    }


    /**
     * @return A short text to show in the dialog box for filter tags when no tag active.
     */
    protected String getFilterTagDefaultTitle() {
        // Subclasses can override this to change the header text shown when no tag is active.
        return getString(R.string.filter_tags_title);
    }

    abstract protected DayMenuAdapter getDaysAdapter();

    abstract protected ListAdapter getTagAdapter();

    /**
     * Builds the strip adapter from the current event's agenda items, limited to the intent's
     * category when one is given.
     */
    protected DayMenuAdapter2 getDaysAdapter2() {
        DayMenuAdapter2 dayMenuAdapter2 = new DayMenuAdapter2(this);

        final String categoryId = getIntent().getStringExtra("com.valreren.app.activity.HomeActivity.CATEGORY_ID");
        HashMap<String, Filter> filters = null;
        if (categoryId != null) {
            // A double-brace anonymous HashMap with a single "categories" entry. When there is no
            // category the map stays null.
            filters = new HashMap<String, Filter>() {
                {
                    put("categories", new CategoryFilter(categoryId));
                }
            };
        }
        ArrayList<AgendaItem> agendaItems = valrerenContext.getDatabaseManager().getAgendaRepository().getAllByFilter(
                valrerenContext.getCurrentAppEvent().id,
                filters
        );
        // groupInDays returns a mixed list. Only AgendaDayHeader entries are kept, giving one
        // timestamp per day in the grouped order.
        List<?> groups = valrerenContext.getAgendaItemManager().groupInDays(agendaItems);
        List<Long> auxDays = new ArrayList<>();
        for (Object group : groups) {
            if (group instanceof AgendaDayHeader) {
                auxDays.add(((AgendaDayHeader) group).getDateToCompare().getTime());
            }
        }
        dayMenuAdapter2.setItems(auxDays);
        // Notifies after setItems so any view already bound to this adapter redraws.
        dayMenuAdapter2.notifyDataSetChanged();
        return dayMenuAdapter2;
    }

    abstract protected ValrerenDetailFragment getDetailFragment();


    /**
     * Called when an item is selected in the list fragment.
     *
     * If the detail layout is available, the detail is shown in a fragment,
     * otherwise an intent to another activity is created.
     */
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // The layout decides the mode: a detail container means two panes and an in-place detail
        // fragment, and its absence means a separate screen through initIntent.
        View viewDetailFragment = findViewById(R.id.detail_fragment);
        if (viewDetailFragment != null) {
            initDetail(parent, view, position, id);
        } else {
            initIntent(parent, view, position, id);

        }
    }


    /**
     * The view is twin panel
     *
     * Adds or replaces the detail fragment with a new one for the selected item.
     */
    protected void initDetail(AdapterView<?> parent, View view, int position, long id) {

        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment detailFragment = fragmentManager.findFragmentById(R.id.detail_fragment);

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        Bundle arguments = new Bundle();

        // The subclass fills the item-specific arguments first; section_id is added afterward and
        // overwrites any value under that key.
        populateArguments(arguments, parent, view, position, id);

        arguments.putString("section_id", getSection().id);

        ValrerenDetailFragment newDetailFragment = getDetailFragment();

        newDetailFragment.setArguments(arguments);

        // The first selection adds the detail fragment and later selections replace it, so the
        // container never holds more than one.
        if (detailFragment == null) {
            fragmentTransaction.add(R.id.detail_fragment, newDetailFragment);

        } else {

            fragmentTransaction.replace(R.id.detail_fragment, newDetailFragment);
        }
        fragmentTransaction.commit();
    }

    abstract protected void populateArguments(Bundle arguments, AdapterView<?> parent, View view, int position, long id);


    /**
     * The view is single panel
     *
     * Use an intent to display detail view
     */
    abstract protected void initIntent(AdapterView<?> parent, View view, int position, long id);

    /**
     * Can be used in initIntent; passes the section id when there is a section.
     */
    protected Intent getDetailIntent(Activity currentContext, Class<?> toThis) {
        // Without a section the intent carries no section_id extra.
        Intent intent = new Intent(currentContext, toThis);
        if (getSection() != null) {
            intent.putExtra("section_id", getSection().id);
        }
        return intent;
    }


    /**
     * Determines if the current layout is multi panel or not
     *
     * @return true if the layout has a detail fragment container
     */
    protected boolean isMultiPanel() {
        // Uses the same test as onItemSelected, so both agree on whether the layout has two panes.
        View view = findViewById(R.id.detail_fragment);
        return view != null;
    }


    /**
     * Retrieves the last attached list fragment
     *
     * @return the attached list fragment
     */
    protected ValrerenListFragment retrieveAttachedListFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Returns the fragment currently attached in the container, which may differ from the
        // cached listFragment field; the cast passes null through.
        Fragment listFragment = fragmentManager.findFragmentById(R.id.list_fragment);
        return (ValrerenListFragment) listFragment;
    }


    /**
     * An inner, non-static class, because renderView uses the activity's layout inflater. Each
     * instance pairs a label, an icon and a click handler.
     */
    public class BottomAction {

        int textResource;
        int iconResource;
        View.OnClickListener onClickListener;

        public BottomAction(int textResource, int iconResource, View.OnClickListener onClickListener) {
            this.textResource = textResource;
            this.iconResource = iconResource;
            this.onClickListener = onClickListener;
        }

        public View renderView() {
            // Inflated with a null parent, so the root's layout_ attributes from the XML are not
            // applied until the view is added to the bar.
            View v = getLayoutInflater().inflate(R.layout.part_action_type_1, null);

            ImageView icon = (ImageView) v.findViewById(R.id.part_action_type_1_image);
            TextView textView = (TextView) v.findViewById(R.id.part_action_type_1_text);


            icon.setImageResource(iconResource);

            textView.setText(textResource);


            // The icon is tinted with a color parsed from a string, so a malformed value makes
            // Color.parseColor throw IllegalArgumentException.
            Tools.applyColor(icon, Color.parseColor(ColorFaker.default_icon_color()));

            v.setOnClickListener(onClickListener);

            return v;
        }


    }
}
