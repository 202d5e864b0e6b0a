// Stand-in for the Android-PickerView library's options picker (com.bigkoo.pickerview), which no
// registry serves. In place of a wheel it shows a dialog with a single-choice list of the items
// (their toString()); "确定" hands the chosen index to the OnOptionsSelectListener, "取消" closes
// it. The builder's title, colours, text size, labels and outside mask are applied to the dialog.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String titleText = "";
        private int contentTextSize = 18;
        private int dividerColor = Color.LTGRAY;
        private int option1;
        private int bgColor = Color.WHITE;
        private int titleBgColor = Color.WHITE;
        private int titleColor = Color.BLACK;
        private int cancelColor = Color.BLUE;
        private int submitColor = Color.BLUE;
        private int textColorCenter = Color.BLACK;
        private boolean centerLabel = true;
        private String label1 = "";
        private int backgroundId = 0x66000000;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        /** In sp. */
        public Builder setContentTextSize(int size) {
            contentTextSize = size;
            return this;
        }

        public Builder setDividerColor(int color) {
            dividerColor = color;
            return this;
        }

        /** The first level's starting choice; the list has one level, so the second is unused. */
        public Builder setSelectOptions(int option1, int option2) {
            this.option1 = option1;
            return this;
        }

        public Builder setBgColor(int color) {
            bgColor = color;
            return this;
        }

        public Builder setTitleBgColor(int color) {
            titleBgColor = color;
            return this;
        }

        public Builder setTitleColor(int color) {
            titleColor = color;
            return this;
        }

        public Builder setCancelColor(int color) {
            cancelColor = color;
            return this;
        }

        public Builder setSubmitColor(int color) {
            submitColor = color;
            return this;
        }

        /** Colour of the chosen item; the others are grey. */
        public Builder setTextColorCenter(int color) {
            textColorCenter = color;
            return this;
        }

        /** False puts the label after every item; true after the chosen one only. */
        public Builder isCenterLabel(boolean centerLabel) {
            this.centerLabel = centerLabel;
            return this;
        }

        /** Only the first level's label is used: the list has one level. */
        public Builder setLabels(String label1, String label2, String label3) {
            this.label1 = label1 == null ? "" : label1;
            return this;
        }

        /** The colour laid over the screen around the dialog; only its alpha counts. */
        public Builder setBackgroundId(int color) {
            backgroundId = color;
            return this;
        }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<>(this);
        }
    }

    private final Builder config;
    private final List<String> texts = new ArrayList<>();
    private int selected;

    private OptionsPickerView(Builder builder) {
        config = builder;
        selected = builder.option1;
    }

    public void setPicker(List<T> items) {
        texts.clear();
        for (T item : items) {
            texts.add(String.valueOf(item));
        }
    }

    public void show() {
        final Context context = config.context;
        TextView title = new TextView(context);
        title.setText(config.titleText);
        title.setTextColor(config.titleColor);
        title.setBackgroundColor(config.titleBgColor);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        title.setPadding(pad, pad, pad, pad);

        final int[] checked = {selected};
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_list_item_single_choice, android.R.id.text1, texts) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                boolean chosen = position == checked[0];
                String label = !config.centerLabel || chosen ? config.label1 : "";
                view.setText(texts.get(position) + label);
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.contentTextSize);
                view.setTextColor(chosen ? config.textColorCenter : Color.GRAY);
                return view;
            }
        };

        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setCustomTitle(title)
                .setSingleChoiceItems(adapter, checked[0], new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        checked[0] = which;
                        adapter.notifyDataSetChanged();
                    }
                })
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", null)
                .create();
        dialog.show();

        ListView list = dialog.getListView();
        list.setBackgroundColor(config.bgColor);
        list.setDivider(new ColorDrawable(config.dividerColor));
        list.setDividerHeight(1);
        dialog.getWindow().setDimAmount(Color.alpha(config.backgroundId) / 255f);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(config.cancelColor);
        final View submit = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        ((TextView) submit).setTextColor(config.submitColor);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                selected = checked[0];
                // The chosen index is passed only as the first one; the second and third are
                // always 0 here, because this stub keeps a single level, while the library reports
                // a position for each of its wheels.
                config.listener.onOptionsSelect(selected, 0, 0, submit);
            }
        });
    }
}
