/*
 * Part of the stand-in for the app's servers (see StandInServer): the endpoints the app's jobs call, by path.
 */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

final class Endpoints {

    private Endpoints() {
    }

    static void register(StandInServer server) {
        ClassroomEndpoints.register(server);
        AccountEndpoints.register(server);
        MessageEndpoints.register(server);
        NewsEndpoints.register(server);
        RecruitEndpoints.register(server);
        PersonalEndpoints.register(server);
        StorageEndpoints.register(server);
        ExploreEndpoints.register(server);
        AttentionEndpoints.register(server);
        CourseShopEndpoints.register(server);
        ExpertEndpoints.register(server);
        MoneyEndpoints.register(server);
        EducationEndpoints.register(server);
        ReportEndpoints.register(server);
        PersonalMessageEndpoints.register(server);
        StaffEndpoints.register(server);
        TrainingEndpoints.register(server);
        StandardTrainEndpoints.register(server);
        TrainAdminEndpoints.register(server);
        // the pictures that the data names (news banners, course covers, avatars): a plain placeholder each where no
        // endpoint serves the path (a file of fileContents keeps its bytes)
        Matcher picture = Pattern.compile("https?://[^/\"]+(/[^\"?]+\\.(jpg|png))\"").matcher(server.data.toJSONString());
        while (picture.find()) {
            byte[] bytes = placeholder(picture.group(2));
            server.endpoints.putIfAbsent(picture.group(1), (params, s) -> bytes);
        }
        // and those it names by file id, which the app puts after its image host (Constants.GET_IMAGE_PREFIX)
        Matcher fileId = Pattern.compile("\"(?:imageId|avatarFileId|img)\":\"([^\"]+\\.(jpg|png))\"").matcher(server.data.toJSONString());
        while (fileId.find()) {
            byte[] bytes = placeholder(fileId.group(2));
            server.endpoints.putIfAbsent("/" + fileId.group(1), (params, s) -> bytes);
        }
    }

    /** A grey-blue 320×160 picture in the format (jpg, png). */
    private static byte[] placeholder(String format) {
        BufferedImage image = new BufferedImage(320, 160, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 320; x++) {
            for (int y = 0; y < 160; y++) image.setRGB(x, y, 0x90a4ae);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg".equals(format) ? "jpeg" : format, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /**
     * One page of a list, as the app's lists read it: data.result holds the page (currentPage from 1,
     * pageSize items), data.totalCount the whole count; a non-empty "key" keeps the items whose
     * searched fields contain it.
     */
    static JSONObject page(JSONArray list, Map<String, String> params, String... searched) {
        JSONArray found = new JSONArray();
        String key = params.get("key");
        for (Object item : list) {
            if (key == null || key.isEmpty() || contains((JSONObject) item, key, searched)) {
                found.add(item);
            }
        }
        int currentPage = Math.max(1, Integer.parseInt(params.getOrDefault("currentPage", "1")));
        int pageSize = Integer.parseInt(params.getOrDefault("pageSize", "10"));
        int from = Math.min(found.size(), (currentPage - 1) * pageSize);
        JSONObject page = new JSONObject(true);
        page.put("result", new JSONArray(found.subList(from, Math.min(found.size(), from + pageSize))));
        page.put("totalCount", found.size());
        page.put("currentPage", currentPage);
        page.put("pageSize", pageSize);
        return page;
    }

    private static boolean contains(JSONObject item, String key, String... fields) {
        for (String field : fields) {
            String value = item.getString(field);
            if (value != null && value.contains(key)) {
                return true;
            }
        }
        return false;
    }
}
