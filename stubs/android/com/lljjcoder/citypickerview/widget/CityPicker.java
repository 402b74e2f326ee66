/* Replacement for CityPicker (com.lljjcoder.citypickerview), which no registry serves: the province,
 * then the city, then the district are picked from list dialogs out of a small built-in table of
 * places (not the whole country), and the three names go to onSelected. Looks (colours, sizes,
 * wheels) are accepted and ignored. */
package com.lljjcoder.citypickerview.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class CityPicker {

    public interface OnCityItemClickListener {
        void onSelected(String... citySelected);

        void onCancel();
    }

    /** province, then each city followed by its districts */
    private static final String[][][] PLACES = {
            {{"北京市"}, {"北京市", "东城区", "西城区", "朝阳区", "海淀区"}},
            {{"上海市"}, {"上海市", "黄浦区", "徐汇区", "浦东新区"}},
            {{"广东省"}, {"广州市", "越秀区", "天河区"}, {"深圳市", "福田区", "南山区"}},
            {{"浙江省"}, {"杭州市", "上城区", "西湖区"}, {"宁波市", "海曙区", "鄞州区"}},
            {{"江苏省"}, {"南京市", "玄武区", "鼓楼区"}, {"苏州市", "姑苏区", "吴中区"}},
            {{"山东省"}, {"济南市", "历下区", "市中区"}, {"青岛市", "市南区", "市北区"}},
    };

    private final Builder builder;
    private OnCityItemClickListener listener;

    private CityPicker(Builder builder) {
        this.builder = builder;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        String[] provinces = new String[PLACES.length];
        for (int i = 0; i < PLACES.length; i++) {
            provinces[i] = PLACES[i][0][0];
        }
        pick("选择省份", provinces, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, final int p) {
                final String[] cities = new String[PLACES[p].length - 1];
                for (int i = 1; i < PLACES[p].length; i++) {
                    cities[i - 1] = PLACES[p][i][0];
                }
                pick("选择城市", cities, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, final int c) {
                        if (builder.onlyProvinceAndCity) {
                            listener.onSelected(PLACES[p][0][0], cities[c], "");
                            return;
                        }
                        final String[] districts = new String[PLACES[p][c + 1].length - 1];
                        System.arraycopy(PLACES[p][c + 1], 1, districts, 0, districts.length);
                        pick("选择区县", districts, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int d) {
                                listener.onSelected(PLACES[p][0][0], cities[c], districts[d]);
                            }
                        });
                    }
                });
            }
        });
    }

    private void pick(String title, String[] items, DialogInterface.OnClickListener onPick) {
        new AlertDialog.Builder(builder.context)
                .setTitle(title)
                .setItems(items, onPick)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel();
                    }
                })
                .show();
    }

    public static class Builder {
        private final Context context;
        private boolean onlyProvinceAndCity;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder textSize(int size) {
            return this;
        }

        /**
         * The title is ignored here, and each dialog step shows its own fixed title instead, while
         * the library's picker shows this text above its wheels.
         */
        public Builder title(String title) {
            return this;
        }

        public Builder titleBackgroundColor(String color) {
            return this;
        }

        public Builder titleTextColor(String color) {
            return this;
        }

        public Builder backgroundPop(int color) {
            return this;
        }

        public Builder confirTextColor(String color) {
            return this;
        }

        public Builder cancelTextColor(String color) {
            return this;
        }

        /**
         * The starting province is ignored in this stub, as are the city and district below, and
         * its list dialogs mark no choice; the library's picker starts its wheels on the names
         * given.
         */
        public Builder province(String province) {
            return this;
        }

        public Builder city(String city) {
            return this;
        }

        public Builder district(String district) {
            return this;
        }

        public Builder textColor(int color) {
            return this;
        }

        public Builder provinceCyclic(boolean cyclic) {
            return this;
        }

        public Builder cityCyclic(boolean cyclic) {
            return this;
        }

        public Builder districtCyclic(boolean cyclic) {
            return this;
        }

        public Builder visibleItemsCount(int count) {
            return this;
        }

        public Builder itemPadding(int padding) {
            return this;
        }

        public Builder onlyShowProvinceAndCity(boolean only) {
            this.onlyProvinceAndCity = only;
            return this;
        }

        public CityPicker build() {
            return new CityPicker(this);
        }
    }
}
