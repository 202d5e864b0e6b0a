package com.dalmenix.hutouben.widget.mydatepicker;

import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Shared calendar data of the DatePicker: the dates to decorate (given as "yyyy-M-d", a
 * leading zero allowed) and a cache of the month grids already worked out.
 */
public class DPCManager {

    private static DPCManager instance;

    /** Month grids by "year-month": [week row][day of week, Sunday first], 0 for no date. */
    private final Map<String, int[][]> DATE_CACHE = new HashMap<String, int[][]>();
    private final Set<String> decorBG = new HashSet<String>();
    private final Set<String> decorUNBG = new HashSet<String>();

    private DPCManager() {
    }

    public static DPCManager getInstance() {
        if (instance == null) {
            instance = new DPCManager();
        }
        return instance;
    }

    /** Forgets the cached months and every decorated date. */
    public void clearnDATE_CACHE() {
        DATE_CACHE.clear();
        decorBG.clear();
        decorUNBG.clear();
    }

    /** Dates drawn with DatePicker's DPDecor (drawDecorBG). */
    public void setDecorBG(List<String> dates) {
        addDates(decorBG, dates);
    }

    /** Dates drawn with DatePicker's UN decor (drawDecorUNBG). */
    public void setDecoUNBG(List<String> dates) {
        addDates(decorUNBG, dates);
    }

    boolean isDecorBG(int year, int month, int day) {
        return decorBG.contains(key(year, month, day));
    }

    boolean isDecorUNBG(int year, int month, int day) {
        return decorUNBG.contains(key(year, month, day));
    }

    /** The month (1-12) as week rows of 7 days, Sunday first, 0 where the row has no date. */
    int[][] obtainMonth(int year, int month) {
        String monthKey = year + "-" + month;
        int[][] grid = DATE_CACHE.get(monthKey);
        if (grid == null) {
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(year, month - 1, 1);
            int offset = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
            int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            int rows = (offset + days + 6) / 7;
            grid = new int[rows][7];
            for (int day = 1; day <= days; day++) {
                int cell = offset + day - 1;
                grid[cell / 7][cell % 7] = day;
            }
            DATE_CACHE.put(monthKey, grid);
        }
        return grid;
    }

    private static void addDates(Set<String> set, List<String> dates) {
        for (String date : dates) {
            String[] parts = date.split("-");
            set.add(key(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()),
                    Integer.parseInt(parts[2].trim())));
        }
    }

    private static String key(int year, int month, int day) {
        return year + "-" + month + "-" + day;
    }
}
