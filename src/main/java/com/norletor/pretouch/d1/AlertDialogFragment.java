/*
 * Builds a configurable alert dialog whose shape depends on an AlertStyle code: text input, single
 * button, confirm and cancel, plain list, single-choice list, embedded custom view, or a custom
 * layout with one clickable view. Callers chain the setters to store texts, resource ids, items
 * and listeners in fields, and then show the fragment; only the style travels in the arguments
 * Bundle, which onCreate reads. onCreateView inflates layoutRes and runs init, which finds the
 * views, calls updateUI for the title, message and cancel text, and then applies the style. Button
 * taps go through onClick to the ButtonClickListener, row taps go to the ItemClickListener, and
 * onDestroyView detaches any custom view.
 */
package com.norletor.pretouch.d1;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.method.MovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norletor.pretouch.R;
import com.norletor.pretouch.utils.L;
import com.norletor.pretouch.utils.UIUtils;
import com.norletor.pretouch.w.CustomTextView;

import org.jetbrains.annotations.NotNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class AlertDialogFragment extends BaseDialogFragment implements View.OnClickListener{
    /**
     * Arguments key under which newInstance stores the style code; onCreate reads it back.
     */
    public final static String STYLE_KEY = "DIALOG_STYLE";

    /**
     * Source-retained int constants used to annotate style fields and parameters; the values are
     * matched by the switch in init and passed unchanged to ButtonClickListener.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AlertStyle{
        /**             输入框风格*/
        int STYLE_INPUT = 1001;
        /**             单键 风格*/
        int STYLE_SINGLE_BUTTON = 1002;
        /**             确认/取消 风格*/
        int STYLE_CONFIRM_ONLY = 1003;
        /**             列表 风格*/
        int STYLE_LIST = 1004;
        /**             单选列表 风格*/
        int STYLE_SELECT_LIST = 1007;
        /**             自定义布局*/
        int STYLE_CUSTOM_VIEW = 1005;
        /**             自定义布局,点击*/
        int STYLE_CUSTOM_CLICK = 1006;
    }

    /**
     * index is the row position in the list that init builds, where resource-id items come before
     * plain-text items.
     */
    public interface ItemClickListener{
        public void onItemSelected(DialogFragment dialog, int index);
    }

    /**
     * Both methods receive the layout's EditText even for styles that hide it; the
     * STYLE_CUSTOM_CLICK view passes null instead.
     */
    public interface ButtonClickListener{
        void onPositiveClick(DialogFragment dialog, @AlertStyle int style, EditText inputView);
        void onNegativeClick(DialogFragment dialog, @AlertStyle int style, EditText inputView);
    }

    /**
     * This default is kept only when the fragment has no arguments; onCreate overwrites it
     * whenever arguments exist.
     */
    @AlertStyle
    int style = AlertStyle.STYLE_CONFIRM_ONLY;

    /**
     * Read by onCreateView, so setLayoutRes must be called before the view is created; a
     * replacement layout must contain every id that init looks up, unless the style is
     * STYLE_CUSTOM_CLICK.
     */
    public int getLayoutRes() {
        return layoutRes;
    }

    private int layoutRes = R.layout.dialog_alert;

    private View rootView;

    /**
     * Id of the single view that STYLE_CUSTOM_CLICK hooks; 0 means no view is hooked.
     */
    private int clickViewId;
    /**
     * Used only for the STYLE_CUSTOM_CLICK view; the regular buttons report to buttonListener
     * instead.
     */
    private ButtonClickListener clickListener;

    /**
     * 单选列表的选中下标
     */
    int selectIndex = 0;

    /**
     * Both flags are applied to the Dialog in init and again in updateUI; setting cancelable to
     * false only blocks the back key.
     */
    boolean cancelableOnTouchOutside = true;
    boolean cancelable = true;

    /**
     * One list row. The adapters show textRes when it is above 0, otherwise text when it is not
     * null, and otherwise the row keeps the text from its layout.
     */
    static public class AlertItem{
         private int textColor;
         private String text = null;
        private int  textRes;
        public AlertItem(){

        }

        public int getTextColor() {
            return textColor;
        }

        public int getTextRes() {
            return textRes;
        }

        public String getText() {
            return text;
        }

        public void setTextColor(int textColor) {
            this.textColor = textColor;
        }

        public void setTextRes(int textRes) {
            this.textRes = textRes;
        }

        public void setText(String text) {
            this.text = text;
        }

        public AlertItem(int textColor, int textRes){
            this.textColor = textColor;
            this.textRes = textRes;
        }

        public AlertItem(int textColor, String text) {
            this.textColor = textColor;
            this.text = text;
        }

        public AlertItem(int textRes) {
            this.textRes = textRes;
        }
    }

    /**
     * Container that STYLE_CUSTOM_VIEW adds customView to; it stays null in STYLE_CUSTOM_CLICK
     * because init returns before looking it up.
     */
    FrameLayout contentLayout;

    TextView titleView;
    CharSequence title;
    int titleRes;

    /**
     * bindText hides and shows this header together with messageView.
     */
    View messageHeader;
    CustomTextView customTextView;
    TextView messageView;
    CharSequence message;
    int messageRes;

    EditText inputView;
    /**
     * 0 keeps the input type declared in the layout.
     */
    int inputType;
    CharSequence hint;
    int hintRes;

    MovementMethod movementMethod;

    TextView cancelButton;
    int cancelTextRes;
    CharSequence cancelText;

    TextView confirmButton;
    int confirmTextRes;
    CharSequence confirmText;

    private View customView;

    /**
     * List used by STYLE_LIST; selectList is the single-choice list used by STYLE_SELECT_LIST.
     */
    RecyclerView buttonList;
    AlertItemAdapter listAdapter;
    SelectAlertItemAdapter selectAdapter;
    ItemClickListener itemListener;
    /**
     * Rebuilt from itemTextRes and itemTexts each time init runs a list style.
     */
    List<AlertItem> items;

    RecyclerView selectList;

    LinearLayout buttonLayout;


    ButtonClickListener buttonListener;

    /**
     * Set through setItemTexts and setItemTextRes; when both are set, the list styles concatenate
     * them with the resource items first.
     */
    String[] itemTexts = null;
    int[] itemTextRes = null;

    int[] itemIds = null;

    /**
     * Puts only the style into the arguments; every other setting lives in fields filled by the
     * chained setters.
     */
    public static AlertDialogFragment newInstance(@AlertStyle int style) {
        Bundle args = new Bundle();
        args.putInt(STYLE_KEY, style);
        AlertDialogFragment fragment = new AlertDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The arguments exist but hold no style, so onCreate reads Bundle's default of 0 and style
     * becomes 0 rather than STYLE_CONFIRM_ONLY. init then matches no case and does no
     * style-specific setup, although it still binds the title, message and cancel text and the
     * button click listeners.
     */
    public static AlertDialogFragment newEmptyInstance(){
        Bundle args = new Bundle();
        AlertDialogFragment fragment = new AlertDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Public no-argument constructor, which the fragment framework needs in order to instantiate
     * the fragment.
     */
    public AlertDialogFragment(){
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With null arguments the field default STYLE_CONFIRM_ONLY stays.
        if(getArguments() != null){
            style = getArguments().getInt(STYLE_KEY);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's own layout_ attributes do not become layout
        // params; init needs rootView, so it runs right after inflation.
        rootView = inflater.inflate(this.getLayoutRes(), null);
        init();
        return rootView;
    }


    /**
     * The order matters: dialog flags first, then the early exit for STYLE_CUSTOM_CLICK, then the
     * view lookups, then updateUI, which needs titleView, messageView, messageHeader and
     * cancelButton, and last the style switch. getDialog() is used here without a null check.
     */
    private void init(){
        getDialog().setCanceledOnTouchOutside(cancelableOnTouchOutside);
        if (!cancelable) {
            // Consuming KEYCODE_BACK on both its down and up events stops the back key from
            // cancelling the dialog; any other key returns false and is handled normally.
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    return false;
                }
            });
        }

        // A custom layout only has to provide the one clickable view; none of the standard ids are
        // looked up, so it need not contain them.
        if (style == AlertStyle.STYLE_CUSTOM_CLICK) {
            if (clickViewId != 0) {
                // The id must exist in rootView, otherwise findViewById returns null and this call
                // throws.
                rootView.findViewById(clickViewId).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With a listener the dialog stays open until the listener closes it, and
                        // the EditText argument is null.
                        if (clickListener != null) {
                            clickListener.onPositiveClick(AlertDialogFragment.this, style, null);
                        } else {
                            dismissAllowingStateLoss();
                        }
                    }
                });
            }
            return;
        }
        contentLayout = rootView.findViewById(R.id.contentLayout);

        titleView = rootView.findViewById(R.id.dialog_title);
        //消息类型
        messageHeader = rootView.findViewById(R.id.dialog_msg_hd);
        messageView = rootView.findViewById(R.id.dialog_message);
        //输入类型
        inputView = rootView.findViewById(R.id.et_input);


        cancelButton = rootView.findViewById(R.id.dialog_cancel);
        confirmButton = rootView.findViewById(R.id.dialog_confirm);
        // Both buttons route to onClick, which tells them apart by view id.
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        buttonList = rootView.findViewById(R.id.dialog_btn_list_view);
        selectList = rootView.findViewById(R.id.dialog_btn_select_view);

        buttonLayout = rootView.findViewById(R.id.btnLinearLayout);

        // Binds the title, message and cancel text before the switch, so the style cases can then
        // hide or restyle those views.
        updateUI();

        switch (style){
            case AlertStyle.STYLE_INPUT:
                // 0 keeps the layout's input type; for the hint, hintRes takes priority over hint.
                if(inputType!=0){
                    inputView.setInputType(inputType);
                }
                if(hintRes!=0){
                    inputView.setHint(hintRes);
                } else if(hint!=null){
                    inputView.setHint(hint);
                }
                // updateUI has already bound the cancel text; the confirm text is bound separately
                // by each style that shows the confirm button.
                bindText(confirmTextRes, confirmText, confirmButton, false);
                break;
            case AlertStyle.STYLE_SINGLE_BUTTON:
                // Only the cancel button is left; it takes the _b background and, through onClick,
                // calls onNegativeClick and then dismisses.
                inputView.setVisibility(View.GONE);
                confirmButton.setVisibility(View.GONE);
                cancelButton.setBackgroundResource(R.drawable.btn_press_white_to_grey_b);
                break;
            case AlertStyle.STYLE_CONFIRM_ONLY:
                bindText(confirmTextRes, confirmText, confirmButton, false);
                inputView.setVisibility(View.GONE);
                break;
            case AlertStyle.STYLE_LIST:
                // The whole button row is hidden, so the list rows are the only actions.
                buttonLayout.setVisibility(View.GONE);
                inputView.setVisibility(View.GONE);
                buttonList.setVisibility(View.VISIBLE);

                listAdapter = new AlertItemAdapter();

                buttonList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
                buttonList.setAdapter(listAdapter);

                // Resource items come first, then text items. With itemTextRes {a, b} and
                // itemTexts {"x"}, positions 0 and 1 show a and b and position 2 shows x. Every
                // row gets R.color.blue_400.
                items = new ArrayList<>();
                if (itemTextRes != null) {
                    for (int i = 0; i < itemTextRes.length; i++) {
                        AlertItem item = new AlertItem();
                        item.setTextRes(itemTextRes[i]);
                        item.setTextColor(UIUtils.getColor(R.color.blue_400));
                        items.add(item);
                    }
                }
                if (itemTexts != null) {
                    for (int i = 0; i < itemTexts.length; i++) {
                        AlertItem item = new AlertItem();
                        item.setText(itemTexts[i]);
                        item.setTextColor(UIUtils.getColor(R.color.blue_400));
                        items.add(item);
                    }
                }
                listAdapter.setNewInstance(items);
                // When an ItemClickListener is set, a row tap leaves the dialog open; without one,
                // the tap just dismisses it.
                listAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                        if (itemListener != null) {
                            itemListener.onItemSelected(AlertDialogFragment.this, position);
                        } else {
                            dismissAllowingStateLoss();
                        }
                    }
                });
                break;
            case AlertStyle.STYLE_CUSTOM_VIEW:
                bindText(confirmTextRes, confirmText, confirmButton, false);
                inputView.setVisibility(View.GONE);
                // customView must be set and must have no parent, because addView throws
                // otherwise. onDestroyView() removes it again so the same view can be added on a later show.
                contentLayout.addView(customView);
                break;
            case AlertStyle.STYLE_SELECT_LIST:
                bindText(confirmTextRes, confirmText, confirmButton, false);
                inputView.setVisibility(View.GONE);
                selectList.setVisibility(View.VISIBLE);

                // selectIndex is applied before the data so that the first bind already marks that
                // row.
                selectAdapter = new SelectAlertItemAdapter();
                selectAdapter.setSelectIndex(selectIndex);
                selectList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
                selectList.setAdapter(selectAdapter);

                // Same order as STYLE_LIST, resource items first and then text items, so the index
                // passed to setSelectIndex counts across both arrays.
                items = new ArrayList<>();
                if (itemTextRes != null) {
                    for (int i = 0; i < itemTextRes.length; i++) {
                        AlertItem item = new AlertItem();
                        item.setTextRes(itemTextRes[i]);
                        item.setTextColor(UIUtils.getColor(R.color.black_8a000000));
                        items.add(item);
                    }
                }
                if (itemTexts != null) {
                    for (int i = 0; i < itemTexts.length; i++) {
                        AlertItem item = new AlertItem();
                        item.setText(itemTexts[i]);
                        item.setTextColor(UIUtils.getColor(R.color.black_8a000000));
                        items.add(item);
                    }
                }
                selectAdapter.setNewInstance(items);
                // SelectAlertItemAdapter.setOnItemClick moves the mark to the tapped row before
                // this listener runs.
                selectAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                        if (itemListener != null) {
                            itemListener.onItemSelected(AlertDialogFragment.this, position);
                        } else {
                            dismissAllowingStateLoss();
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Has an effect only if it is called before onCreateView inflates the layout.
     */
    public AlertDialogFragment setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    public AlertDialogFragment setCancelTextRes(int cancelTextRes) {
        this.cancelTextRes = cancelTextRes;
        return this;
    }

    public AlertDialogFragment setCancelText(CharSequence cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    /**
     * false makes init and updateUI consume the back key; setCancelableOnTouchOutside controls
     * outside taps separately.
     */
    public AlertDialogFragment setBackCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public AlertDialogFragment setCancelableOnTouchOutside(boolean cancelableOnTouchOutside) {
        this.cancelableOnTouchOutside = cancelableOnTouchOutside;
        return this;
    }

    /**
     * yes sets the confirm button's text and no sets the cancel button's text.
     */
    public AlertDialogFragment setConfirmAndCancelTextRes(int yes, int no){
        this.confirmTextRes = yes;
        this.cancelTextRes = no;
        return this;
    }

    public AlertDialogFragment setConfirmTextRes(int confirmTextRes) {
        this.confirmTextRes = confirmTextRes;
        return this;
    }

    public AlertDialogFragment setConfirmText(CharSequence confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    /**
     * Only STYLE_CUSTOM_VIEW adds this view, but dismissAllowingStateLoss and onDestroyView try to
     * detach it whenever it is set.
     */
    public AlertDialogFragment setCustomView(View customView) {
        this.customView = customView;
        return this;
    }

    /**
     * Only STYLE_CUSTOM_CLICK reads these values, and init attaches the listener once, so they
     * must be set before the view is created.
     */
    public AlertDialogFragment setClickViewListener(int viewId, ButtonClickListener clickListener) {
        this.clickViewId = viewId;
        this.clickListener = clickListener;
        return this;
    }

    /**
     * Without a clickListener, a tap on that view just dismisses the dialog.
     */
    public AlertDialogFragment setClickViewId(int clickViewId) {
        this.clickViewId = clickViewId;
        return this;
    }

    public AlertDialogFragment setHintRes(int hint){
        this.hintRes = hint;
        return this;
    }

    public AlertDialogFragment setInputType(int type){
        this.inputType = type;
        return this;
    }

    public AlertDialogFragment setHint(CharSequence hint){
        this.hint = hint;
        return this;
    }

    /**
     * updateUI applies it to messageView only when it is not null.
     */
    public AlertDialogFragment setMovementMethod(MovementMethod movementMethod) {
        this.movementMethod = movementMethod;
        return this;
    }

    public AlertDialogFragment setMessageRes(int message){
        this.messageRes = message;
        return this;
    }

    public AlertDialogFragment setMessage(CharSequence message){
        this.message = message;
        return this;
    }

    /**
     * The listener also receives the EditText, so an input-style caller can read the typed text in
     * onPositiveClick.
     */
    public AlertDialogFragment setButtonListener(ButtonClickListener listener){
        buttonListener =listener;
        return this;
    }


    public AlertDialogFragment setItemListener(ItemClickListener listener){
        itemListener =listener;
        return this;
    }


    /**
     * Before the view exists only the field is stored, and init passes it to the new adapter.
     * Afterwards the adapter is updated as well, which rebinds every row.
     */
    public AlertDialogFragment setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
        if (selectAdapter != null) {
            selectAdapter.setSelectIndex(selectIndex);
        }
        return this;
    }

    //先移除自定义布局，再关闭对话框
    @Override
    public void dismissAllowingStateLoss() {
        if (customView != null) {
            contentLayout.removeView(customView);
        }
        super.dismissAllowingStateLoss();

    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            Dialog dialog = getDialog();
            if(dialog!=null){
                // Enter and exit animations come from R.style.DialogAnimation.
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                // Only the layout's own background is drawn.
                getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // The window gets 80% of the host activity's decor view width; for example, 1080
                // px becomes 864 px, and the height wraps the content. Any exception in this block
                // is printed and swallowed, and settings already applied stay.
                int width = (int) (getActivity().getWindow().getDecorView().getWidth()*0.8);
                int height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialog.getWindow().setLayout(width,height);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Replaces any earlier resource list; only the list styles read it, in init, so a call made
     * after the list is shown does not change it.
     */
    public AlertDialogFragment setItemTextRes(@NonNull int... itemTextRes) {
        this.itemTextRes = itemTextRes;
        return this;
    }

    /**
     * Same as setItemTextRes; these texts are placed after any resource items.
     */
    public AlertDialogFragment setItemTexts(@NonNull String...itemTexts) {
        this.itemTexts = itemTexts;
        return this;
    }

    /**
     * A resource id wins over text; when both are missing the view keeps its layout text. Only
     * when hideWhenEmpty is true are the view and messageHeader hidden, and shown again once a text
     * is given.
     */
    public void bindText(int stringRes, CharSequence text, TextView textView, boolean hideWhenEmpty) {
        if (stringRes != 0) {
            textView.setText(stringRes);
        } else if (text != null) {
            textView.setText(text);
        }
        if(hideWhenEmpty){
            // messageHeader is touched only in this branch, and only the message call passes true,
            // so the header follows the message's visibility.
            int visibility = stringRes == 0 && text == null ? View.GONE : View.VISIBLE;
            textView.setVisibility(visibility);
            messageHeader.setVisibility(visibility);
        }
    }

    /**
     * A non-zero resource id takes priority over any CharSequence set through setTitleAndMessage
     * or setTitle.
     */
    public AlertDialogFragment setTitleAndMessageRes(int title, int message) {
        this.titleRes = title;
        this.messageRes = message;
        return this;
    }

    public AlertDialogFragment setTitleAndMessage(CharSequence title, CharSequence message){
        this.title = title;
        this.message = message;
        return this;
    }

    public AlertDialogFragment setTitleRes(int titleRes) {
        this.titleRes = titleRes;
        return this;
    }

    /**
     * Returns early if getDialog() gives null. It can be called again after setters to rebind the title,
     * message, cancel text and movement method. Confirm text is not rebound here.
     */
    public void updateUI() {
        if (getDialog() == null) {
            return;
        }
        getDialog().setCanceledOnTouchOutside(cancelableOnTouchOutside);
        if (!cancelable) {
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    return false;
                }
            });
        }
        // Only the message hides itself when it is empty; an unset title or cancel text keeps its
        // layout text.
        bindText(titleRes, title, titleView, false);
        bindText(messageRes, message, messageView, true);
        bindText(cancelTextRes, cancelText, cancelButton, false);
        if(movementMethod!=null){
            messageView.setMovementMethod(movementMethod);
        }
    }

    public AlertDialogFragment setTitle(CharSequence title){
        this.title = title;
        return  this;
    }

    @Override
    public void onClick(View v) {
        // Cancel always notifies the listener and then dismisses. Confirm dismisses only when no
        // listener is set, so a ButtonClickListener must dismiss the dialog itself, for example
        // after checking the input.
        switch (v.getId()) {
            case R.id.dialog_cancel:
                L.e("----------alert取消");
                if (buttonListener != null) {
                    buttonListener.onNegativeClick(AlertDialogFragment.this, style, inputView);
                }
                dismissAllowingStateLoss();
                break;
            case R.id.dialog_confirm:
                if (buttonListener != null) {
                    buttonListener.onPositiveClick(AlertDialogFragment.this, style, inputView);
                } else {
                    dismissAllowingStateLoss();
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // However the dialog closed (buttons, back key, outside touch), the custom view leaves its
        // parent so a later show can add it again.
        if (customView != null && contentLayout != null) {
            contentLayout.removeView(customView);
        }
        super.onDestroyView();
    }

    /**
     * Each row takes its colour from its item. The last row gets the _b pressed background and
     * every other row gets the plain one; the _b background is the same one the single-button
     * style gives cancel.
     */
    public class AlertItemAdapter extends BaseQuickAdapter<AlertItem, BaseViewHolder> {

        public AlertItemAdapter() {
            super(R.layout.item_alert_sheet);
        }

        public AlertItemAdapter(@Nullable List<AlertItem> data) {
            super(R.layout.item_alert_sheet, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, AlertItem item) {
            holder.setTextColor(R.id.item_title, item.getTextColor());
            if(item.getTextRes()>0){
                holder.setText(R.id.item_title, item.getTextRes());
            } else if(item.getText()!=null){
                holder.setText(R.id.item_title, item.getText());
            }

            // Comparing the row with getItemCount()-1 picks out the last row; with 3 items, that
            // is position 2.
            if(holder.getLayoutPosition() == getItemCount()-1){
                holder.setBackgroundResource(R.id.item_title, R.drawable.btn_press_white_to_grey_b);
            } else {
                holder.setBackgroundResource(R.id.item_title, R.drawable.btn_press_white_to_grey);
            }
        }
    }

    /**
     * Single-choice adapter that keeps its own selectIndex and marks that row; each change of the
     * index redraws every row through notifyDataSetChanged.
     */
    static public class SelectAlertItemAdapter extends BaseQuickAdapter<AlertItem, BaseViewHolder> {

        private int selectIndex=0;

        public SelectAlertItemAdapter() {
            super(R.layout.item_alert_sheet_two);
        }

        @Override
        protected void setOnItemClick(@NotNull View view, int position) {
            setSelectIndex(position);
            L.e("position_adapter==" + position);
            super.setOnItemClick(view, position);
        }

        @Override
        protected void convert(@NotNull BaseViewHolder holder, AlertItem item) {
            TextView titleView = holder.getView(R.id.tv_item_title);
            ImageView ivSelect = holder.getView(R.id.iv_select);
            L.e("getSelectIndex====" + getSelectIndex() + "    " + hashCode() + "     baseLayouPosi" + holder.getLayoutPosition() + "   select" + selectIndex);
            // The title's selected state uses the layout position, while the check icon uses the
            // adapter position. The text colour then follows the selected state: the first literal
            // when selected and the second otherwise.
            titleView.setSelected(getSelectIndex() == holder.getLayoutPosition());
            if (holder.getAdapterPosition() == getSelectIndex()) {
                ivSelect.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the icon's space, so the rows stay aligned.
                ivSelect.setVisibility(View.INVISIBLE);
            }
            titleView.setTextColor(Color.parseColor(titleView.isSelected() ? "#ff40A9FF" : "#ff6D6D6D"));
            // Same precedence as AlertItemAdapter: a resource id above 0, otherwise non-null text,
            // otherwise the layout text.
            if(item.getTextRes()>0){
                holder.setText(R.id.tv_item_title, item.getTextRes());
            } else if(item.getText()!=null){
                holder.setText(R.id.tv_item_title, item.getText());
            }
        }

        public int getSelectIndex() {
            return selectIndex;
        }

        /**
         * Any value is stored as given; one outside the list, such as -1, marks no row.
         */
        public void setSelectIndex(int selectIndex) {
            this.selectIndex = selectIndex;
            L.e("setSelectIndex===" + selectIndex);
            notifyDataSetChanged();
        }
    }


}
