// Backend stand-in for this project's tests and runs: food recognition (a plain rule, not real recognition), detection records and the food table.
package com.fenbevia.stubserver;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.CRC32;

import static com.fenbevia.stubserver.StubServer.notFound;

/**
 * Food recognition stand-in (no served package can recognise food). The rule, from the uploaded bytes only:
 * <ul>
 * <li>"not food" (an empty candidate list): no bytes, all bytes equal, or an image (decoded with ImageIO) whose
 * sampled pixels all lie within 12 of their mean in every colour channel, i.e. a blank/uniform picture;</li>
 * <li>"a dish with no match" (yateDish true, an empty candidate list): an image that is not uniform but grey, i.e.
 * every sampled pixel's colour channels lie within 12 of each other (a black-and-white photo of a plate);</li>
 * <li>otherwise 3 candidates: the foods of the table (stubs/server/data/stubserver-foods.tsv, in file order) at
 * positions c, c+1, c+2 (wrapping), where c = CRC32(bytes) mod table size. So the same picture always gives the same
 * candidates and a different picture usually other ones. yateDish is the first candidate's dish flag.</li>
 * </ul>
 * Each detection is kept with its picture (served at /files/...) and bound to the food the user then opens with
 * /food?uuid&detectId; the bound detections are the user's records (/detect/record).
 */
final class FoodApi {
    static final String[] NUTRIENTS = {"Protein", "Fat", "Carbohydrate", "Fibre"};
    /** Daily reference intake in g, for the nutrients' percentages. */
    static final double[] REFERENCE = {60, 60, 300, 25};

    private FoodApi() {
    }

    static void register(StubServer s) {
        Store store = s.store;
        s.route("POST", "/detect/img/detect", (r, v) -> {
            Store.User user = r.user();
            byte[] bytes = r.part("file");
            List<Store.Food> found = recognise(bytes == null ? new byte[0] : bytes, store.foods);
            Store.Detection detection = new Store.Detection();
            detection.id = store.nextDetectId();
            detection.logId = store.newToken();
            detection.userUuid = user.uuid;
            detection.file = bytes == null || bytes.length == 0 ? "" : store.saveFile(bytes, ".jpg");
            detection.createdAt = System.currentTimeMillis();
            store.detections.put(detection.id, detection);
            List<Object> result = new ArrayList<>();
            for (Store.Food food : found) {
                result.add(Json.obj("name", food.name, "uuid", food.uuid));
            }
            return Json.obj("detectId", detection.id, "logId", detection.logId,
                    "yateDish", found.isEmpty() ? bytes != null && greyImage(bytes) : found.get(0).dish, "result", result);
        });
        s.route("DELETE", "/detect/*", (r, v) -> {
            store.detections.remove(detection(store, r.user(), v[0]).id);
            return Json.obj();
        });
        s.route("GET", "/detect/record", (r, v) -> {
            Store.User user = r.user();
            List<Object> list = new ArrayList<>();
            for (Store.Detection d : store.detections.values()) {
                Store.Food food = d.foodUuid == null ? null : store.foodByUuid.get(d.foodUuid);
                if (d.userUuid.equals(user.uuid) && food != null) {
                    list.add(Json.obj("detectId", d.id, "img", r.abs(d.file), "thumbnail", r.abs(d.file),
                            "foodUuid", food.uuid, "foodName", food.name, "foodLevel", food.level,
                            "calories", food.kcal, "createTime", d.createdAt));
                }
            }
            Collections.reverse(list);
            return MealApi.page(list, r, "elements");
        });
        s.route("GET", "/detect/record/*", (r, v) -> {
            Store.Detection d = detection(store, r.user(), v[0]);
            if (d.foodUuid == null) {
                throw notFound("记录不存在");
            }
            Map<String, Object> info = foodInfo(food(store, d.foodUuid));
            info.put("detectId", d.id);
            info.put("img", r.abs(d.file));
            return info;
        });
        s.route("GET", "/food/search", (r, v) -> {
            String keyword = r.str("searchName") == null ? "" : r.str("searchName").replaceAll("\\s", "").toLowerCase(Locale.ROOT);
            List<Object> list = new ArrayList<>();
            for (Store.Food food : store.foods) {
                if (food.name.replaceAll("\\s", "").toLowerCase(Locale.ROOT).contains(keyword)) {
                    list.add(Json.obj("name", food.name, "uuid", food.uuid));
                }
            }
            return MealApi.page(list, r, "elements");
        });
        s.route("GET", "/food", (r, v) -> {
            Store.Food food = food(store, r.str("uuid"));
            String detectId = r.str("detectId");
            Store.Detection d = detectId == null ? null : store.detections.get(detectId);
            if (d != null && d.userUuid.equals(r.user().uuid)) {
                d.foodUuid = food.uuid;
            }
            // v1 (isDetail=true) is the old material list: a bare array.
            return "v1".equals(r.version) ? foodInfo(food).get("detailList") : foodInfo(food);
        });
    }

    static List<Store.Food> recognise(byte[] bytes, List<Store.Food> foods) {
        List<Store.Food> found = new ArrayList<>();
        if (bytes.length == 0 || foods.isEmpty() || allEqual(bytes) || uniformImage(bytes) || greyImage(bytes)) {
            return found;
        }
        CRC32 crc = new CRC32();
        crc.update(bytes);
        int start = (int) (crc.getValue() % foods.size());
        for (int i = 0; i < Math.min(3, foods.size()); i++) {
            found.add(foods.get((start + i) % foods.size()));
        }
        return found;
    }

    private static boolean allEqual(byte[] bytes) {
        for (byte b : bytes) {
            if (b != bytes[0]) {
                return false;
            }
        }
        return true;
    }

    private static boolean uniformImage(byte[] bytes) {
        List<int[]> samples = samples(bytes);
        if (samples == null) {
            return false;
        }
        long[] sum = new long[3];
        for (int[] c : samples) {
            for (int k = 0; k < 3; k++) {
                sum[k] += c[k];
            }
        }
        for (int[] c : samples) {
            for (int k = 0; k < 3; k++) {
                if (Math.abs(c[k] - sum[k] / (double) samples.size()) > 12) {
                    return false;
                }
            }
        }
        return true;
    }

    /** A decodable image, not uniform, whose sampled pixels are all grey (channels within 12 of each other). */
    private static boolean greyImage(byte[] bytes) {
        List<int[]> samples = samples(bytes);
        if (samples == null || uniformImage(bytes)) {
            return false;
        }
        for (int[] c : samples) {
            int max = Math.max(c[0], Math.max(c[1], c[2]));
            int min = Math.min(c[0], Math.min(c[1], c[2]));
            if (max - min > 12) {
                return false;
            }
        }
        return true;
    }

    /** 32 x 32 pixels {r, g, b} sampled evenly over the image, or null when ImageIO can't decode the bytes. */
    private static List<int[]> samples(byte[] bytes) {
        BufferedImage image;
        try {
            image = ImageIO.read(new ByteArrayInputStream(bytes));
        } catch (IOException | RuntimeException e) {
            return null;
        }
        if (image == null) {
            return null;
        }
        int w = image.getWidth();
        int h = image.getHeight();
        int steps = 32;
        List<int[]> samples = new ArrayList<>();
        for (int y = 0; y < steps; y++) {
            for (int x = 0; x < steps; x++) {
                int rgb = image.getRGB(x * (w - 1) / (steps - 1), y * (h - 1) / (steps - 1));
                samples.add(new int[]{(rgb >> 16) & 0xff, (rgb >> 8) & 0xff, rgb & 0xff});
            }
        }
        return samples;
    }

    static Store.Food food(Store store, String uuid) {
        Store.Food food = uuid == null ? null : store.foodByUuid.get(uuid);
        if (food == null) {
            throw notFound("食物不存在");
        }
        return food;
    }

    private static Store.Detection detection(Store store, Store.User user, String id) {
        Store.Detection d = store.detections.get(id);
        if (d == null || !d.userUuid.equals(user.uuid)) {
            throw notFound("记录不存在");
        }
        return d;
    }

    /** FoodInfo as the app reads it (server.md E2). */
    static Map<String, Object> foodInfo(Store.Food food) {
        List<Object> details = new ArrayList<>();
        for (String[] i : food.ingredients) {
            details.add(Json.obj("name", i[0], "num", Double.parseDouble(i[1]), "unit", i[2]));
        }
        List<Object> nutrition = new ArrayList<>();
        for (int k = 0; k < NUTRIENTS.length; k++) {
            nutrition.add(Json.obj("name", NUTRIENTS[k], "num", food.nutrients[k],
                    "percentage", (int) Math.round(food.nutrients[k] * 100 / REFERENCE[k]), "unit", "g"));
        }
        List<Object> units = new ArrayList<>();
        for (Store.Unit u : food.units) {
            units.add(Json.obj("unitId", u.unitId, "name", u.name, "weight", u.weight,
                    "calories", u.weight * food.kcal / 100));
        }
        return Json.obj("uuid", food.uuid, "foodName", food.name, "name", food.name, "foodLevel", food.level,
                "scalories", food.kcal, "yateDish", food.dish, "quantitative", food.quant,
                "detailList", details, "nutritionData", nutrition, "unitList", units);
    }
}
