/*
 * Base activity that drives three wheel pickers, one each for age, gender and type, each inside
 * its own panel. A show method hides every panel, reveals one, and fills its wheel from label
 * resource ids in DisplayLabels. The matching done button hides the panels and copies the wheel's
 * current item into ageIndex, genderIndex or typeIndex. The type wheel moves through levels
 * tracked in panelMode, where prev and next reload it with another label set and only the final
 * levels show done. Each index starts at -1 and becomes 0 once its wheel is filled.
 */
package com.calsavan.tuproject.activities;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.calsavan.tuproject.bases.TuBaseActivity;
import com.calsavan.tuproject.constants.DisplayLabels;
import com.calsavan.www.R;

import evsalio.WheelView;

public class WheelBasedActivity extends TuBaseActivity {

    //data related
    protected int typeIndex = -1;
    /**
     * The value of panelMode tells which type label set is loaded. Mode 0 is the first level, and
     * mode 1 is reached from first-level item 0. Modes 2, 3 and 4 come from items 0 to 2 of mode
     * 1, while modes 5 and 6 come from first-level items 1 and 2.
     */
    protected int panelMode = 0;

    /**
     * These 128-slot arrays are replaced before use by an array sized to the label list that the
     * populate or load method reads.
     */
    String[] typeLabels = new String[128];
    private WheelStringAdapter typeAdapter;

    protected int ageIndex = -1;
    String[] ageLabels = new String[128];
    private WheelStringAdapter ageAdapter;

    protected int genderIndex = -1;
    String[] genderLabels = new String[128];
    private WheelStringAdapter genderAdapter;
    //ui related

    @Bind(R.id.wheeltype)
    WheelView typeWheel;
    @Bind(R.id.wheeltype_age)
    WheelView typeWheelAge;
    @Bind(R.id.wheeltype_gender)
    WheelView typeWheelGender;
    @Bind(R.id.type_panel)
    View wheelBar;
    @Bind(R.id.type_panel_age)
    View wheelBarAge;
    @Bind(R.id.type_panel_gender)
    View wheelBarGender;
    @Bind(R.id.type_panel_done_age)
    Button type_panel_done_age;
    @Bind(R.id.type_panel_done_gender)
    Button type_panel_done_gender;
    @Bind(R.id.type_panel_cancel)
    Button type_panel_cancel;
    @Bind(R.id.type_panel_prev)
    Button type_panel_prev;
    @Bind(R.id.type_panel_next)
    Button type_panel_next;
    @Bind(R.id.type_panel_done)
    Button type_panel_done;


    /**
     * confirmAge hides the age panel itself, so it can also be called without hideAllPanels.
     */
    @OnClick(R.id.type_panel_done_age)
    protected void onAgeDoneClicked(View btn) {
        hideAllPanels();
        confirmAge();
    }

    /**
     * ageIndex takes the wheel's current item at the moment this runs, not while the wheel
     * scrolls.
     */
    protected void confirmAge() {
        wheelBarAge.setVisibility(View.GONE);
        ageIndex = typeWheelAge.getCurrentItem();
    }

    @OnClick(R.id.type_panel_done_gender)
    protected void onGenderDoneClicked(View btn) {
        hideAllPanels();
        confirmGender();
    }

    protected void confirmGender() {
        wheelBarGender.setVisibility(View.GONE);
        genderIndex = typeWheelGender.getCurrentItem();
    }


    //wheel action listeners
    @OnClick(R.id.type_panel_cancel)
    protected void onTypeCancelClicked(View btn) {
        // Cancel only hides the type panel, leaving typeIndex and panelMode as the last load or
        // next set them. showTypeWheel resets both values.
        wheelBar.setVisibility(View.GONE);
    }

    /**
     * Goes back one level. Modes 1, 5 and 6 hang off the first level, so they reload mode 0, while
     * modes 2 to 4 hang off mode 1. In mode 0 the prev button is hidden, and this method would do
     * nothing.
     */
    @OnClick(R.id.type_panel_prev)
    protected void onTypePrevClicked(View btn) {
        if (panelMode == 1 || panelMode == 5 || panelMode == 6) {
            loadTypeItems(0);
        } else if (panelMode == 2 || panelMode == 3 || panelMode == 4) {
            loadTypeItems(1);
        }
    }

    @OnClick(R.id.type_panel_next)
    protected void onTypeNextClicked(View btn) {
        // typeIndex is read before loading because loadTypeItems resets it to 0. Example: item 2
        // in mode 1 loads mode 4, which uses typeLevel113LabelIds. Any other item or mode leaves
        // the wheel unchanged.
        typeIndex = typeWheel.getCurrentItem();
        if (panelMode == 0) {
            if (typeIndex == 0) {
                loadTypeItems(1);
            } else if (typeIndex == 1) {
                loadTypeItems(5);
            } else if (typeIndex == 2) {
                loadTypeItems(6);
            }
        } else if (panelMode == 1) {
            if (typeIndex == 0) {
                loadTypeItems(2);
            } else if (typeIndex == 1) {
                loadTypeItems(3);
            } else if (typeIndex == 2) {
                loadTypeItems(4);
            }
        }
    }


    /**
     * Done is visible only in modes 2 to 6. So typeIndex then indexes a final-level label set, and
     * panelMode tells which set it is.
     */
    @OnClick(R.id.type_panel_done)
    protected void onTypeDoneClicked(View btn) {
        hideAllPanels();
        confirmType();
    }

    protected void confirmType() {
        wheelBar.setVisibility(View.GONE);
        typeIndex = typeWheel.getCurrentItem();
    }

    /**
     * Each show method calls this first, so at most one panel is visible at a time.
     */
    protected void hideAllPanels() {
        wheelBarGender.setVisibility(View.GONE);
        wheelBarAge.setVisibility(View.GONE);
        wheelBar.setVisibility(View.GONE);
    }

    /**
     * Passes one new listener to each wheel's a method. This method is not called inside this
     * class, so whoever calls it must do so after the views are bound.
     */
    protected void setupWheelListeners() {
        typeWheelAge.a(new WheelFirstScrollListener(this));
        typeWheelGender.a(new WheelSecondScrollListener(this));
        typeWheel.a(new WheelThirdScrollListener(this));
    }

    protected void showAgeWheel() {
        hideAllPanels();
        wheelBarAge.setVisibility(View.VISIBLE);
        populateAgeWheel();
    }

    protected void showGenderWheel() {
        hideAllPanels();
        wheelBarGender.setVisibility(View.VISIBLE);
        populateGenderWheel();
    }

    /**
     * Always restarts the type picker at the first level, discarding any level reached before.
     */
    protected void showTypeWheel() {
        hideAllPanels();
        wheelBar.setVisibility(View.VISIBLE);
        loadTypeItems(0);
    }

    /**
     * Labels are resolved from resource ids on every call, so the array length follows
     * DisplayLabels.genderLabelIds. genderIndex resets to 0, and the wheel moves to that first
     * item.
     */
    protected void populateGenderWheel() {
        genderIndex = 0;
        genderLabels = new String[DisplayLabels.genderLabelIds.length];
        for (int i = 0; i < genderLabels.length; i++) {
            genderLabels[i] = getString(DisplayLabels.genderLabelIds[i]);
        }
        genderAdapter = new WheelStringAdapter(this, genderLabels);
        typeWheelGender.setViewAdapter(genderAdapter);
        typeWheelGender.setCurrentItem(genderIndex);
    }

    protected void populateAgeWheel() {
        ageIndex = 0;
        ageLabels = new String[DisplayLabels.ageLabelIds.length];
        for (int i = 0; i < ageLabels.length; i++) {
            ageLabels[i] = getString(DisplayLabels.ageLabelIds[i]);
        }
        ageAdapter = new WheelStringAdapter(this, ageLabels);
        typeWheelAge.setViewAdapter(ageAdapter);
        typeWheelAge.setCurrentItem(ageIndex);
    }

    /**
     * Resets typeIndex to 0, records mode in panelMode, builds that level's labels, installs a
     * fresh adapter and scrolls to item 0. The buttons mark the level: mode 0 shows only next,
     * mode 1 shows prev and next, and modes 2 to 6 show prev and done. A mode outside 0 to 6 still
     * sets panelMode and typeIndex but changes nothing on screen.
     */
    protected void loadTypeItems(int mode) {
        typeIndex = 0;
        panelMode = mode;
        if (mode == 0) {
            typeLabels = new String[DisplayLabels.typeLevel1LabelIds.length];
            for (int i = 0; i < typeLabels.length; i++) {
                typeLabels[i] = getString(DisplayLabels.typeLevel1LabelIds[i]);
            }
            typeAdapter = new WheelStringAdapter(this, typeLabels);
            typeWheel.setViewAdapter(typeAdapter);
            typeWheel.setCurrentItem(typeIndex);
            type_panel_prev.setVisibility(View.GONE);
            type_panel_next.setVisibility(View.VISIBLE);
            type_panel_done.setVisibility(View.GONE);
        } else if (mode == 1) {
            typeLabels = new String[DisplayLabels.typeLevel11LabelIds.length];
            for (int i = 0; i < typeLabels.length; i++) {
                typeLabels[i] = getString(DisplayLabels.typeLevel11LabelIds[i]);
            }
            typeAdapter = new WheelStringAdapter(this, typeLabels);
            typeWheel.setViewAdapter(typeAdapter);
            typeWheel.setCurrentItem(typeIndex);
            type_panel_prev.setVisibility(View.VISIBLE);
            type_panel_next.setVisibility(View.VISIBLE);
            type_panel_done.setVisibility(View.GONE);
        } else if (mode == 2) {
            typeLabels = new String[DisplayLabels.typeLevel111LabelIds.length];
            for (int i = 0; i < typeLabels.length; i++) {
                typeLabels[i] = getString(DisplayLabels.typeLevel111LabelIds[i]);
            }
            typeAdapter = new WheelStringAdapter(this, typeLabels);
            typeWheel.setViewAdapter(typeAdapter);
            typeWheel.setCurrentItem(typeIndex);
            type_panel_prev.setVisibility(View.VISIBLE);
            type_panel_next.setVisibility(View.GONE);
            type_panel_done.setVisibility(View.VISIBLE);
        } else if (mode == 3) {
            typeLabels = new String[DisplayLabels.typeLevel112LabelIds.length];
            for (int i = 0; i < typeLabels.length; i++) {
                typeLabels[i] = getString(DisplayLabels.typeLevel112LabelIds[i]);
            }
            typeAdapter = new WheelStringAdapter(this, typeLabels);
            typeWheel.setViewAdapter(typeAdapter);
            typeWheel.setCurrentItem(typeIndex);
            type_panel_prev.setVisibility(View.VISIBLE);
            type_panel_next.setVisibility(View.GONE);
            type_panel_done.setVisibility(View.VISIBLE);
        } else if (mode == 4) {
            typeLabels = new String[DisplayLabels.typeLevel113LabelIds.length];
            for (int i = 0; i < typeLabels.length; i++) {
                typeLabels[i] = getString(DisplayLabels.typeLevel113LabelIds[i]);
            }
            typeAdapter = new WheelStringAdapter(this, typeLabels);
            typeWheel.setViewAdapter(typeAdapter);
            typeWheel.setCurrentItem(typeIndex);
            type_panel_prev.setVisibility(View.VISIBLE);
            type_panel_next.setVisibility(View.GONE);
            type_panel_done.setVisibility(View.VISIBLE);
        } else if (mode == 5) {
            typeLabels = new String[DisplayLabels.typeLevel121LabelIds.length];
            for (int i = 0; i < typeLabels.length; i++) {
                typeLabels[i] = getString(DisplayLabels.typeLevel121LabelIds[i]);
            }
            typeAdapter = new WheelStringAdapter(this, typeLabels);
            typeWheel.setViewAdapter(typeAdapter);
            typeWheel.setCurrentItem(typeIndex);
            type_panel_prev.setVisibility(View.VISIBLE);
            type_panel_next.setVisibility(View.GONE);
            type_panel_done.setVisibility(View.VISIBLE);
        } else if (mode == 6) {
            typeLabels = new String[DisplayLabels.typeLevel131LabelIds.length];
            for (int i = 0; i < typeLabels.length; i++) {
                typeLabels[i] = getString(DisplayLabels.typeLevel131LabelIds[i]);
            }
            typeAdapter = new WheelStringAdapter(this, typeLabels);
            typeWheel.setViewAdapter(typeAdapter);
            typeWheel.setCurrentItem(typeIndex);
            type_panel_prev.setVisibility(View.VISIBLE);
            type_panel_next.setVisibility(View.GONE);
            type_panel_done.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Supplies a fixed label array to a WheelView. The count override returns the number of
     * labels, and the text override returns the label at an index. The view override takes the
     * view from super.a and sets its R.id.flag TextView to that label. Indexes outside 0 to
     * labels.length minus 1 throw ArrayIndexOutOfBoundsException.
     */
    private class WheelStringAdapter extends evsalio.b {
        private String[] labels;

        protected WheelStringAdapter(Context context, String[] labels) {
            super(context, R.layout.wheel_layout, 0);
            this.labels = labels;
        }

        @Override
        public View a(int index, View cachedView, ViewGroup parent) {
            View view = super.a(index, cachedView, parent);
            ((TextView) view.findViewById(R.id.flag)).setText(labels[index]);
            return view;
        }

        @Override
        public int a() {
            return labels.length;
        }

        @Override
        protected CharSequence a(int index) {
            return labels[index];
        }
    }


}
