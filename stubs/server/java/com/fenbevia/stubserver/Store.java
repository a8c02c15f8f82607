// Backend stand-in for this project's tests and runs: the server's in-memory state and its food table.
package com.fenbevia.stubserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Everything the server remembers: users (by uuid, phone, token and WeChat code), the SMS codes it sent, uploaded
 * files, detection records and meal records. Lost when the server stops. Callers hold the lock (the server object).
 */
final class Store {
    static final String FOOD_TABLE = "stubserver-foods.tsv";
    static final String[] MEALS = {"BREAKFAST", "LUNCH", "DINNER", "SNACK"};

    static final class Unit {
        int unitId;
        String name;
        double weight;
    }

    static final class Food {
        String uuid;
        String name;
        String level;
        int kcal;
        boolean dish;
        boolean quant;
        final List<Unit> units = new ArrayList<>();
        final List<String[]> ingredients = new ArrayList<>();
        /** protein, fat, carbohydrate, fibre in g per 100 g */
        double[] nutrients = new double[4];
    }

    static final class User {
        String uuid;
        String mobile = "";
        String token;
        String name = "";
        long regTime;
        int status;
        boolean registered;
        boolean vip;
        long vipSince;
        String icon = "";
        String wxKey;
        String wxNickName = "";
        long birthday;
        double currentWeight;
        int expectWeight;
        String gender = "";
        int height;
        int sportLevel;
        int caloriesAdvice;
        int score;
        /** the push device token the app last sent with its common parameters */
        String deviceToken;
    }

    static final class Detection {
        String id;
        String logId;
        String userUuid;
        String file;
        long createdAt;
        String foodUuid;
    }

    static final class Meal {
        String uuid;
        int id;
        String userUuid;
        LocalDate date;
        String type;
        String detectId;
        String foodUuid;
        String foodName;
        int percentage;
        double ateCalories;
        int ateWeight;
        int msUnitId;
        int quantity;
        String file;
        long createdAt;
    }

    final SecureRandom random = new SecureRandom();
    final List<Food> foods = new ArrayList<>();
    final Map<String, Food> foodByUuid = new HashMap<>();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, Detection> detections = new LinkedHashMap<>();
    final Map<String, Meal> meals = new LinkedHashMap<>();
    User lastUser;
    int logEntries;
    /** The newest app version the server offers (0: none newer than any app), its name and the APK's file name. */
    int latestVersionCode;
    String latestVersionName;
    String latestApk;
    private int nextDetectId = 1000;
    private int nextMealId = 1;
    private int nextFileId = 1;

    Store() {
        loadFoods();
    }

    private void loadFoods() {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(openFoodTable(), StandardCharsets.UTF_8))) {
            String line;
            int unitId = 1;
            while ((line = reader.readLine()) != null) {
                if (line.trim().isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] cols = line.split("\t");
                Food food = new Food();
                food.uuid = cols[0];
                food.name = cols[1];
                food.level = cols[2];
                food.kcal = Integer.parseInt(cols[3]);
                food.dish = "dish".equals(cols[4]);
                food.quant = "quant".equals(cols[4]);
                if (!"-".equals(cols[5])) {
                    for (String u : cols[5].split("\\|")) {
                        String[] parts = u.split(":");
                        Unit unit = new Unit();
                        unit.unitId = unitId++;
                        unit.name = parts[0];
                        unit.weight = Double.parseDouble(parts[1]);
                        food.units.add(unit);
                    }
                }
                for (String i : cols[6].split("\\|")) {
                    food.ingredients.add(i.split(":"));
                }
                String[] n = cols[7].split(",");
                for (int k = 0; k < 4; k++) {
                    food.nutrients[k] = Double.parseDouble(n[k]);
                }
                foods.add(food);
                foodByUuid.put(food.uuid, food);
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read the food table " + FOOD_TABLE, e);
        }
    }

    /** The table is a test resource on the class path; run from the project folder it is also read from stubs/. */
    private static InputStream openFoodTable() throws IOException {
        InputStream in = Store.class.getResourceAsStream("/" + FOOD_TABLE);
        if (in != null) {
            return in;
        }
        return Files.newInputStream(Paths.get("stubs", "server", "data", FOOD_TABLE));
    }

    String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    User createUser(String mobile) {
        User user = new User();
        user.uuid = UUID.randomUUID().toString().replace("-", "");
        user.mobile = mobile == null ? "" : mobile;
        user.regTime = System.currentTimeMillis();
        users.put(user.uuid, user);
        return user;
    }

    User userByPhone(String phone) {
        for (User user : users.values()) {
            if (user.mobile.equals(phone)) {
                return user;
            }
        }
        return null;
    }

    User userByToken(String token) {
        for (User user : users.values()) {
            if (token.equals(user.token)) {
                return user;
            }
        }
        return null;
    }

    User userByWx(String key) {
        for (User user : users.values()) {
            if (key.equals(user.wxKey)) {
                return user;
            }
        }
        return null;
    }

    /** Makes, keeps and logs a fresh random 4-digit code for this phone number (the SMS gateway's part). */
    String sendCode(String phone) {
        String code = String.format("%04d", random.nextInt(10000));
        smsCodes.put(phone, code);
        System.out.println("[StubServer] SMS code for " + phone + ": " + code);
        return code;
    }

    /** True when the code is the one last sent to this phone; a right code is used up. */
    boolean checkCode(String phone, String code) {
        String sent = smsCodes.get(phone);
        if (sent != null && sent.equals(code)) {
            smsCodes.remove(phone);
            return true;
        }
        return false;
    }

    String saveFile(byte[] bytes, String ext) {
        String name = (nextFileId++) + "-" + Long.toHexString(random.nextLong() & 0xffffffffL) + ext;
        files.put(name, bytes);
        return "/files/" + name;
    }

    String nextDetectId() {
        return String.valueOf(nextDetectId++);
    }

    int nextMealId() {
        return nextMealId++;
    }

    List<Meal> mealsOf(User user) {
        List<Meal> list = new ArrayList<>();
        for (Meal meal : meals.values()) {
            if (meal.userUuid.equals(user.uuid)) {
                list.add(meal);
            }
        }
        return list;
    }
}
