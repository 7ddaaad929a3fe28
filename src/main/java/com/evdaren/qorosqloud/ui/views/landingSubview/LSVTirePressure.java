/*
 * Dashboard tile summarising tire pressures from the vehicle status. onItem rates each of the four
 * tires, collects those not at the regular level, and picks one of four outcomes: all normal, all
 * without data, one problem with its value shown, or several problems listed as HTML lines. It
 * also sets hasWarning, which unchanged reads to swap in a pressure icon. openDetailList puts the
 * last status in HashtableCache and starts the tire pressure screen with the cache key.
 */
package com.evdaren.qorosqloud.ui.views.landingSubview;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.callback.ItemCallback;
import com.evdaren.qorosqloud.pressure.PressureLevel;
import com.evdaren.qorosqloud.pressure.PressureReading;
import com.evdaren.qorosqloud.response.HashtableCache;
import com.evdaren.qorosqloud.response.VehicleStatus;
import com.evdaren.qorosqloud.ui.activitys.myCar.ActivityTirePressure;
import com.evdaren.qorosqloud.ui.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class LSVTirePressure extends LSView implements ItemCallback {

    /**
     * Set by onItem. It is true when at least one tire is off the regular level, unless all four
     * have no data.
     */
    private boolean hasWarning;

    private TextView infoText;
    private TextView valueText;
    /**
     * Last status received; openDetailList passes it on only if it is set.
     */
    private VehicleStatus tireStatus;

    public LSVTirePressure(Context context) {
        super(context);
        initView();
    }

    public LSVTirePressure(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LSVTirePressure(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        if (ScreenUtils.isSmallScreen()) {
            View.inflate(getContext(), R.layout.landing_subview_tire_pressure_small_text, this);
        } else {
            View.inflate(getContext(), R.layout.landing_subview_tire_pressure, this);
        }
        infoText = (TextView) findViewById(R.id.textView_info);
        valueText = (TextView) findViewById(R.id.textView_value);
    }

    /**
     * Swaps in the pressure warning icon while a warning stands; otherwise it keeps the caller's
     * image.
     */
    @Override
    public int unchanged(int fixStatusImageId) {
        return hasWarning ? R.drawable.icon_pressure2 : fixStatusImageId;
    }

    @Override
    public void openDetailList(Fragment parent) {
        // The screen always opens; without a status the intent carries no key and nothing is
        // cached.
        Intent intent = new Intent(getContext(), ActivityTirePressure.class);
        if (tireStatus != null) {
            // The view's own toString() is both the intent extra and the cache key, pairing the
            // two.
            intent.putExtra("dtus", toString());
            HashtableCache.put(toString(), getContext().getString(R.string.DATA_OBJ_CURRENT_CARSTATUS), tireStatus);
        }
        parent.startActivity(intent);
    }

    @Override
    public void onItem(VehicleStatus status) {
        if (status != null) {
            tireStatus = status;
            // Collects every tire not at the regular level, always in the order front left, front
            // right, rear left, rear right.
            List<PressureReading> warningList = new ArrayList<PressureReading>();
            PressureReading fl = new PressureReading(getContext().getString(R.string.front_left), status.getTirePressureFl());
            if (fl.getLevel() != PressureLevel.REGULAR) {
                warningList.add(fl);
            }
            PressureReading fr = new PressureReading(getContext().getString(R.string.front_right), status.getTirePressureFr());
            if (fr.getLevel() != PressureLevel.REGULAR) {
                warningList.add(fr);
            }
            PressureReading rl = new PressureReading(getContext().getString(R.string.rear_left), status.getTirePressureRl());
            if (rl.getLevel() != PressureLevel.REGULAR) {
                warningList.add(rl);
            }
            PressureReading rr = new PressureReading(getContext().getString(R.string.rear_right), status.getTirePressureRr());
            if (rr.getLevel() != PressureLevel.REGULAR) {
                warningList.add(rr);
            }
            if (!warningList.isEmpty()) {
                // The no-data message appears only when all four tires lack data. A mixed set,
                // e.g. two tires without data and two regular, still counts as a warning.
                if (warningList.size() == 4) {
                    boolean noDataForAll = true;
                    for (int i = 0; i < warningList.size(); i++) {
                        if (warningList.get(i)
                                .getLevel() != PressureLevel.NODATA) {
                            noDataForAll = false;
                        }
                    }
                    if (noDataForAll) {

                        infoText.setText(getContext().getString(R.string.landing_tire_no_value));
                        valueText.setVisibility(View.GONE);
                        hasWarning = false;
                        return;
                    }
                }
                // From here on at least one tire is low, high or missing data, so the warning icon
                // applies.
                hasWarning = true;
                // For several problems, one HTML line per tire is rendered with Html.fromHtml in
                // 15sp text, and the value field is hidden because no single value fits.
                if (warningList.size() > 1) {
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < warningList.size(); i++) {
                        if (warningList.get(i)
                                .getLevel() == PressureLevel.LOWERPRESSURE) {
                            builder.append(getContext().getString(R.string.landing_tire_press,
                                    warningList.get(i)
                                            .getLabel(),
                                    warningList.get(i)
                                            .formatValue(),
                                    getContext().getString(R.string.landing_pressure_lower_normal)));
                        } else if (warningList.get(i)
                                .getLevel() == PressureLevel.OVERPRESSURE) {
                            builder.append(getContext().getString(R.string.landing_tire_press,
                                    warningList.get(i)
                                            .getLabel(),
                                    warningList.get(i)
                                            .formatValue(),
                                    getContext().getString(R.string.landing_pressure_over_normal)));
                        } else if (warningList.get(i)
                                .getLevel() == PressureLevel.NODATA) {
                            builder.append(getContext().getString(R.string.landing_one_tire_no_value,
                                    warningList.get(i)
                                            .getLabel()));
                        }
                        // No break is added after the last entry, so three tires give two line
                        // breaks.
                        if (i != warningList.size() - 1) {
                            builder.append("<br/>");
                        }
                    }
                    infoText.setText(Html.fromHtml(builder.toString()));
                    infoText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    valueText.setVisibility(View.GONE);
                } else {
                    // For a single problem, the message is the tire label plus a low or high note,
                    // or the no-data text.
                    if (warningList.get(0)
                            .getLevel() == PressureLevel.LOWERPRESSURE) {
                        infoText.setText(new StringBuilder().append(warningList.get(0)
                                .getLabel())
                                .append(getContext().getString(R.string.landing_pressure_lower_normal)).toString());
                    } else if (warningList.get(0)
                            .getLevel() == PressureLevel.OVERPRESSURE) {
                        infoText.setText(new StringBuilder().append(warningList.get(0)
                                .getLabel())
                                .append(getContext().getString(R.string.landing_pressure_over_normal)).toString());
                    } else if (warningList.get(0)
                            .getLevel() == PressureLevel.NODATA) {
                        infoText.setText(Html.fromHtml(getContext().getString(R.string.landing_one_tire_no_value,
                                warningList.get(0)
                                        .getLabel())));
                    }
                    // The single tire's value is shown beside the message, even for a NODATA tire.
                    valueText.setText(warningList.get(0)
                            .formatValue());
                    valueText.setVisibility(View.VISIBLE);
                }
            } else {
                // All four tires are at the regular level, so the warning is cleared.
                infoText.setText(getContext().getString(R.string.landing_pressure_normal));
                valueText.setVisibility(View.GONE);
                hasWarning = false;
            }
        }
    }

}
