package com.norletor.pretouch.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norletor.pretouch.R;
import com.norletor.pretouch.ui.adapter.MainFunctionAdapter;
import com.norletor.pretouch.ui.adapter.MyCenterAdapter;
import com.norletor.pretouch.ui.adapter.NewSettingAdapter;
import com.norletor.pretouch.ui.bean.FunctionBean;
import com.norletor.pretouch.ui.bean.SettingBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** Each adapter binds its items into its item layout. */
@RunWith(RobolectricTestRunner.class)
public class AdaptersBindTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** The adapter's first row, laid out in a list as a screen shows it. */
    private View firstRow(RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(0);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listAdaptersBindTheirItems() {
        View row = firstRow(new ChooseSrcAdapter(new ArrayList<>(Arrays.asList(
                new ChooseSrcAdapter.ChoiceItem(R.drawable.ic_play, R.string.label_play)))));
        assertEquals("Play", text(row, R.id.item_choose));
        assertNotNull(((TextView) row.findViewById(R.id.item_choose)).getCompoundDrawables()[1]);

        row = firstRow(new GuideAdapter(new ArrayList<>(Arrays.asList(
                new GuideAdapter.GuideItem(R.drawable.ic_pause, R.string.label_pause)))));
        assertEquals("Pause", text(row, R.id.item_custom_text_view));

        row = firstRow(new MainFunctionAdapter(new ArrayList<>(Arrays.asList(new FunctionBean(R.drawable.s1, R.string.save)))));
        assertEquals("Save", text(row, R.id.tv_function_item));
        assertNotNull(((ImageView) row.findViewById(R.id.iv_function_item)).getDrawable());

        row = firstRow(new MyCenterAdapter(new ArrayList<>(Arrays.asList(new FunctionBean(R.drawable.s2, R.string.share_email)))));
        assertEquals("Email", text(row, R.id.tv_mycenter));

        row = firstRow(new NewSettingAdapter(new ArrayList<>(Arrays.asList(new SettingBean(R.string.share_more)))));
        assertEquals("More", text(row, R.id.tv_set_subtitle));

        row = firstRow(new TimeAdapter());
        assertNotNull(row.findViewById(R.id.time_circle_textImage_view));
    }
}
