// Backend stand-in for this project's tests and runs: meal records and everything computed from them (days, meals, calendars, weeks, months, messages).
package com.fenbevia.stubserver;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.IsoFields;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import static com.fenbevia.stubserver.StubServer.badParam;
import static com.fenbevia.stubserver.StubServer.notFound;

/**
 * Meal records (POST/PUT/DELETE /cal) and the reads computed from them on every call. Rules: a meal's share of the
 * daily target is breakfast 30%, lunch 40%, dinner 25%, snack 5%; a record's nutrients are its food's per-100 g values
 * times ateWeight/100; daily nutrient targets are 15% (protein, 4 kcal/g), 30% (fat, 9 kcal/g) and 55%
 * (carbohydrate, 4 kcal/g) of the target (2000 kcal while the user has none) and 25 g fibre. Weeks are ISO weeks
 * (Monday first) named by their ISO week-based year. A value is coloured R above 110% of its target, N from 80% to 110%,
 * G below 80%, Z when nothing was recorded. A weekly-summary message is made for each finished week with records.
 */
final class MealApi {
    static final double[] MEAL_SHARE = {0.30, 0.40, 0.25, 0.05};
    static final String[] MEAL_NAMES = {"Breakfast", "Lunch", "Dinner", "Snack"};
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm");

    private MealApi() {
    }

    static void register(StubServer s) {
        Store store = s.store;
        s.route("GET", "/cal", (r, v) -> {
            Store.User user = r.user();
            LocalDate date = date(r.str("date"));
            List<Object> types = new ArrayList<>();
            for (int m = 0; m < 4; m++) {
                types.add(foodType(store, user, date, m));
            }
            if (!"v3".equals(r.version)) {
                return Json.obj("data", types);
            }
            double[] day = totals(store, dayMeals(store, user, date, null));
            double[] targets = targets(user);
            List<Object> nutri = new ArrayList<>();
            for (int k = 0; k < 4; k++) {
                nutri.add(Json.obj("name", FoodApi.NUTRIENTS[k], "value", (int) Math.round(day[k + 1]), "unit", "g",
                        "maxValue", (int) Math.round(targets[k + 1])));
            }
            return Json.obj("cal", (int) Math.round(day[0]), "caloriesAdvice", user.caloriesAdvice, "data", types,
                    "nutriList", nutri);
        });
        s.route("POST", "/cal", (r, v) -> {
            Store.User user = r.user();
            Store.Meal meal = new Store.Meal();
            meal.uuid = UUID.randomUUID().toString().replace("-", "");
            meal.id = store.nextMealId();
            meal.userUuid = user.uuid;
            meal.date = date(r.str("date"));
            meal.type = mealType(r.str("type"));
            meal.detectId = r.str("detectId");
            meal.foodUuid = r.str("foodUuid");
            Store.Food food = meal.foodUuid == null ? null : store.foodByUuid.get(meal.foodUuid);
            meal.foodName = r.str("foodName") != null && !r.str("foodName").isEmpty() ? r.str("foodName")
                    : food != null ? food.name : "";
            intake(meal, r);
            Store.Detection d = meal.detectId == null ? null : store.detections.get(meal.detectId);
            meal.file = d != null && d.userUuid.equals(user.uuid) ? d.file : "";
            meal.createdAt = System.currentTimeMillis();
            store.meals.put(meal.uuid, meal);
            return Json.obj();
        });
        s.route("PUT", "/cal/*", (r, v) -> {
            intake(meal(store, r.user(), v[0]), r);
            return Json.obj();
        });
        s.route("DELETE", "/cal/*", (r, v) -> {
            store.meals.remove(meal(store, r.user(), v[0]).uuid);
            return Json.obj();
        });
        s.route("GET", "/cal/meal", (r, v) -> {
            Store.User user = r.user();
            List<Object> list = new ArrayList<>();
            for (Store.Meal m : dayMeals(store, user, date(r.str("date")), mealType(r.str("type")))) {
                Store.Food food = store.foodByUuid.get(m.foodUuid);
                list.add(Json.obj("date", m.date.toString(), "foodName", m.foodName, "id", m.id,
                        "totalCalories", m.ateCalories, "totalWeight", m.ateWeight, "type", m.type, "uuid", m.uuid,
                        "yateDish", food != null && food.dish));
            }
            return list;
        });
        s.route("GET", "/cal/meal/date", (r, v) -> {
            Store.User user = r.user();
            LocalDate date = date(r.str("date"));
            Map<String, Object> day = Json.obj();
            for (int m = 0; m < 4; m++) {
                List<Object> items = new ArrayList<>();
                double cal = 0;
                for (Store.Meal meal : dayMeals(store, user, date, Store.MEALS[m])) {
                    items.add(foodBean(meal, r));
                    cal += meal.ateCalories;
                }
                String key = Store.MEALS[m].toLowerCase(Locale.ROOT);
                day.put(key, items);
                day.put(key + "Cal", (int) Math.round(cal));
            }
            return day;
        });
        s.route("GET", "/cal/meal/*", (r, v) -> {
            Store.Meal meal = meal(store, r.user(), v[0]);
            Store.Food food = store.foodByUuid.get(meal.foodUuid);
            Map<String, Object> info = food != null ? FoodApi.foodInfo(food) : Json.obj("foodName", meal.foodName);
            info.put("foodName", meal.foodName);
            info.put("percentage", meal.percentage);
            info.put("msUnitId", meal.msUnitId);
            info.put("foodUuid", meal.foodUuid);
            info.put("img", r.abs(meal.file));
            info.put("ateCalories", meal.ateCalories);
            info.put("ateWeight", meal.ateWeight);
            info.put("quantity", meal.quantity);
            info.put("date", meal.date.toString());
            info.put("type", meal.type);
            return info;
        });
        s.route("GET", "/cal/view/tab", (r, v) -> {
            List<Object> days = new ArrayList<>();
            for (Map.Entry<LocalDate, List<Store.Meal>> e : byDay(store, r.user()).descendingMap().entrySet()) {
                List<Object> items = new ArrayList<>();
                for (Store.Meal meal : e.getValue()) {
                    items.add(foodBean(meal, r));
                }
                days.add(Json.obj("date", e.getKey().toString(), "cal", (int) Math.round(totals(store, e.getValue())[0]),
                        "items", items));
            }
            return page(days, r, "elements");
        });
        s.route("GET", "/cal/view/line", (r, v) -> {
            List<Object> days = new ArrayList<>();
            for (Map.Entry<LocalDate, List<Store.Meal>> e : byDay(store, r.user()).entrySet()) {
                days.add(Json.obj("date", e.getKey().toString(), "cal", totals(store, e.getValue())[0]));
            }
            return page(days, r, "elements");
        });
        s.route("GET", "/cal/weekly-data", (r, v) -> {
            LocalDate monday = monday((int) r.num("y", -1), (int) r.num("w", -1));
            return weekReport(store, r.user(), monday);
        });
        s.route("GET", "/analysis/*/*", (r, v) -> month(store, r.user(), v[0], v[1]));
        s.route("GET", "/msg/weekly-summary", (r, v) -> page(messages(store, r.user()), r, "content"));
    }

    /** {key: one page of the list, number, size, totalPage, totalElements}; pageNum is 0-based, pageSize 15 by default. */
    static Map<String, Object> page(List<Object> list, StubServer.Req r, String key) {
        int num = Math.max(0, (int) r.num("pageNum", 0));
        int size = Math.max(1, (int) r.num("pageSize", 15));
        int from = (int) Math.min(list.size(), (long) num * size);
        return Json.obj(key, new ArrayList<>(list.subList(from, Math.min(list.size(), from + size))), "number", num,
                "size", size, "totalPage", (list.size() + size - 1) / size, "totalElements", list.size());
    }

    private static LocalDate date(String text) {
        try {
            return LocalDate.parse(text == null ? "" : text.trim());
        } catch (DateTimeParseException e) {
            throw badParam("日期格式错误");
        }
    }

    /** The meal enum name; an unknown value counts as BREAKFAST, as the app reads it. */
    private static String mealType(String text) {
        for (String meal : Store.MEALS) {
            if (meal.equalsIgnoreCase(text == null ? "" : text.trim())) {
                return meal;
            }
        }
        return Store.MEALS[0];
    }

    private static int mealIndex(String type) {
        for (int m = 0; m < 4; m++) {
            if (Store.MEALS[m].equals(type)) {
                return m;
            }
        }
        return 0;
    }

    private static void intake(Store.Meal meal, StubServer.Req r) {
        meal.percentage = (int) r.num("percentage", meal.percentage == 0 ? 100 : meal.percentage);
        meal.ateCalories = r.num("ateCalories", meal.ateCalories);
        meal.ateWeight = (int) r.num("ateWeight", meal.ateWeight);
        meal.msUnitId = (int) r.num("msUnitId", meal.msUnitId);
        meal.quantity = (int) r.num("quantity", meal.quantity);
        if (meal.percentage <= 0 || meal.ateCalories < 0 || meal.ateWeight <= 0) {
            throw badParam("参数错误");
        }
    }

    private static Store.Meal meal(Store store, Store.User user, String uuid) {
        Store.Meal meal = store.meals.get(uuid);
        if (meal == null || !meal.userUuid.equals(user.uuid)) {
            throw notFound("记录不存在");
        }
        return meal;
    }

    /** The user's records of a day (of one meal when type is given), oldest first. */
    private static List<Store.Meal> dayMeals(Store store, Store.User user, LocalDate date, String type) {
        List<Store.Meal> list = new ArrayList<>();
        for (Store.Meal meal : store.mealsOf(user)) {
            if (meal.date.equals(date) && (type == null || type.equals(meal.type))) {
                list.add(meal);
            }
        }
        return list;
    }

    private static TreeMap<LocalDate, List<Store.Meal>> byDay(Store store, Store.User user) {
        TreeMap<LocalDate, List<Store.Meal>> days = new TreeMap<>();
        for (Store.Meal meal : store.mealsOf(user)) {
            days.computeIfAbsent(meal.date, d -> new ArrayList<>()).add(meal);
        }
        for (List<Store.Meal> list : days.values()) {
            list.sort(Comparator.comparingInt(m -> mealIndex(m.type)));
        }
        return days;
    }

    /** {kcal, protein, fat, carbohydrate, fibre} of these records. */
    private static double[] totals(Store store, List<Store.Meal> meals) {
        double[] sum = new double[5];
        for (Store.Meal meal : meals) {
            sum[0] += meal.ateCalories;
            Store.Food food = store.foodByUuid.get(meal.foodUuid);
            for (int k = 0; food != null && k < 4; k++) {
                sum[k + 1] += food.nutrients[k] * meal.ateWeight / 100;
            }
        }
        return sum;
    }

    /** Daily {kcal, protein, fat, carbohydrate, fibre} targets. */
    private static double[] targets(Store.User user) {
        double kcal = user.caloriesAdvice > 0 ? user.caloriesAdvice : 2000;
        return new double[]{kcal, kcal * 0.15 / 4, kcal * 0.30 / 9, kcal * 0.55 / 4, 25};
    }

    private static Map<String, Object> foodType(Store store, Store.User user, LocalDate date, int m) {
        List<Store.Meal> meals = dayMeals(store, user, date, Store.MEALS[m]);
        List<String> names = new ArrayList<>();
        for (Store.Meal meal : meals) {
            names.add(meal.foodName);
        }
        double total = totals(store, meals)[0];
        int advice = (int) Math.round(user.caloriesAdvice * MEAL_SHARE[m]);
        String suggest = advice > 0 ? "About " + advice + " kcal suggested for " + MEAL_NAMES[m].toLowerCase(Locale.ROOT)
                : "Take a photo to record your " + MEAL_NAMES[m].toLowerCase(Locale.ROOT);
        return Json.obj("type", Store.MEALS[m], "foodList", String.join(", ", names), "suggest", suggest,
                "totalCalories", total, "caloriesUnit", "kcal", "calAdvice", advice);
    }

    /** A record as the picture wall and the day summary read it; every id key holds the record uuid. */
    private static Map<String, Object> foodBean(Store.Meal meal, StubServer.Req r) {
        String time = LocalDateTime.ofInstant(Instant.ofEpochMilli(meal.createdAt), ZoneId.systemDefault()).format(TIME);
        return Json.obj("id", meal.uuid, "uuid", meal.uuid, "foodUuid", meal.uuid, "recordId", meal.id,
                "name", meal.foodName, "foodName", meal.foodName, "img", r.abs(meal.file), "imageUrl", r.abs(meal.file),
                "calories", meal.ateCalories, "cal", meal.ateCalories, "type", meal.type,
                "mealType", MEAL_NAMES[mealIndex(meal.type)], "time", time, "date", meal.date.toString());
    }

    /** The Monday of ISO week w among the Mondays of calendar year y (the app sends the Monday's own year). */
    static LocalDate monday(int y, int w) {
        if (y < 1900 || y > 9999 || w < 1 || w > 53) {
            throw badParam("参数错误");
        }
        // y is the ISO week-based year, so week 1 may begin in the December before it.
        LocalDate midYear = LocalDate.of(y, 7, 1);
        if (w > midYear.range(IsoFields.WEEK_OF_WEEK_BASED_YEAR).getMaximum()) {
            throw badParam("参数错误");
        }
        return midYear.with(IsoFields.WEEK_OF_WEEK_BASED_YEAR, w).with(DayOfWeek.MONDAY);
    }

    static Map<String, Object> weekReport(Store store, Store.User user, LocalDate monday) {
        List<Object> daily = new ArrayList<>();
        double[] sum = new double[5];
        int calDay = 0;
        for (int d = 0; d < 7; d++) {
            LocalDate day = monday.plusDays(d);
            double[] t = totals(store, dayMeals(store, user, day, null));
            daily.add(Json.obj("date", day.toString(), "cal", t[0]));
            if (t[0] > 0) {
                calDay++;
                for (int k = 0; k < 5; k++) {
                    sum[k] += t[k];
                }
            }
        }
        double[] targets = targets(user);
        List<Object> weekly = new ArrayList<>();
        List<Object> summary = new ArrayList<>();
        double average = calDay == 0 ? 0 : sum[0] / calDay;
        if (calDay == 0) {
            summary.add("No meals were recorded this week.");
        } else {
            summary.add(String.format(Locale.US, "You recorded meals on %d day(s) this week, %d kcal a day on average.",
                    calDay, Math.round(average)));
            if (user.caloriesAdvice > 0) {
                summary.add(String.format(Locale.US, "That is %d%% of your daily target of %d kcal.",
                        Math.round(average * 100 / user.caloriesAdvice), user.caloriesAdvice));
            }
        }
        for (int k = 0; k < 4; k++) {
            int amount = calDay == 0 ? 0 : (int) Math.round(sum[k + 1] / calDay);
            int min = (int) Math.round(targets[k + 1] * 0.8);
            int max = (int) Math.round(targets[k + 1] * 1.1);
            weekly.add(Json.obj("name", FoodApi.NUTRIENTS[k], "amount", amount, "unit", "g", "suggestMin", min,
                    "suggestMax", max));
            if (calDay > 0 && (amount < min || amount > max)) {
                summary.add(FoodApi.NUTRIENTS[k] + " was " + (amount < min ? "below" : "above")
                        + " the suggested range (" + min + "-" + max + " g a day).");
            }
        }
        summary.add("<a href='/healthy-knowledge/healthy-knowledge.html'>Read more about healthy eating</a>");
        return Json.obj("calDay", calDay, "calAverage", average, "caloriesAdvice", user.caloriesAdvice,
                "dailyData", daily, "weeklyData", weekly, "weeklySummary", summary);
    }

    private static Map<String, Object> month(Store store, Store.User user, String y, String m) {
        LocalDate first;
        try {
            first = LocalDate.of(Integer.parseInt(y), Integer.parseInt(m), 1);
        } catch (RuntimeException e) {
            throw badParam("参数错误");
        }
        List<Object> names = new ArrayList<>();
        names.add(Json.obj("n", "Calories", "u", "kcal"));
        for (String n : FoodApi.NUTRIENTS) {
            names.add(Json.obj("n", n, "u", "g"));
        }
        double[] targets = targets(user);
        List<Object> rows = new ArrayList<>();
        LocalDate today = LocalDate.now();
        for (LocalDate day = first; day.getMonthValue() == first.getMonthValue() && !day.isAfter(today); day = day.plusDays(1)) {
            double[] t = totals(store, dayMeals(store, user, day, null));
            List<Object> values = new ArrayList<>();
            for (int k = 0; k < 5; k++) {
                String c = t[0] <= 0 ? "Z" : t[k] > targets[k] * 1.1 ? "R" : t[k] >= targets[k] * 0.8 ? "N" : "G";
                values.add(Json.obj("v", Math.round(t[k] * 10) / 10.0, "c", c));
            }
            rows.add(Json.obj("date", day.toString(), "list", values));
        }
        return Json.obj("nameList", names, "content", rows);
    }

    /** One message per finished ISO week with records, newest first, dated the next Monday 09:00. */
    static List<Object> messages(Store store, Store.User user) {
        TreeMap<LocalDate, List<Store.Meal>> days = byDay(store, user);
        List<Object> list = new ArrayList<>();
        if (days.isEmpty()) {
            return list;
        }
        LocalDate thisMonday = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
        LocalDate first = days.firstKey().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
        for (LocalDate monday = thisMonday.minusWeeks(1); !monday.isBefore(first); monday = monday.minusWeeks(1)) {
            Map<String, Object> report = weekReport(store, user, monday);
            int calDay = (Integer) report.get("calDay");
            if (calDay > 0) {
                int week = monday.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR);
                long created = monday.plusWeeks(1).atTime(9, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
                int year = monday.get(IsoFields.WEEK_BASED_YEAR);
                list.add(Json.obj("createTime", created, "msg", "Week " + week + " of " + year + ": "
                        + ((List<?>) report.get("weeklySummary")).get(0), "calDay", calDay, "week", week,
                        "year", year));
            }
        }
        return list;
    }
}
