package com.example.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.example.stub.StubServer.expired;
import static com.example.stub.StubServer.result;
import static com.example.stub.StubServer.text;
import static com.example.stub.StubServer.tree;

/**
 * The stand-in's endpoints of the course module: the course channel tree, the course play types, the audio-book channels and the
 * series channels (the guided-learning screen asks for these on the app's own double-slash path). Reads
 * and answers through the StubServer that holds the data; the course lists themselves are StubServer's GetCourseInfoList.
 */
class CourseApi {
    /** The channels of ChannelType 2 */
    private static final String COURSE_CHANNEL = "2";
    /** GetChannelInfoList's ParentId for the whole tree */
    private static final String TOP = "0";

    private final StubServer stub;

    CourseApi(StubServer stub) {
        this.stub = stub;
    }

    /** The answer to a path of this module, null for any other path */
    JsonObject answer(String path, HttpExchange exchange, Map<String, String> params) {
        switch (path) {
            case "/api/mobile/GetChannelInfoList":
                return getChannelInfoList(exchange, params);
            case "/api/apptraining/GetCoursePlayType":
                return stub.all(exchange, "coursePlayTypes");
            case "/api/appcourseinfo/GetEBookAudioCourseChannelList":
                return getEBookAudioCourseChannelList(exchange, params);
            case "/api//appcourseinfo/GetSeriesCourseChannelList":
                return getSeriesCourseChannelList(exchange, params);
            default:
                return null;
        }
    }

    /**
     * The course channels below ParentId at any depth ("0" or "" the whole tree), each with its ParentId (0 at the top): the app builds
     * three levels under the channel it asks for
     */
    private JsonObject getChannelInfoList(HttpExchange exchange, Map<String, String> params) {
        if (stub.signedIn(exchange) == null) {
            return expired();
        }
        String parent = params.get("ParentId");
        List<JsonObject> channels = stub.objects("channels");
        channels.removeIf(channel -> !text(channel, "Type").equals(COURSE_CHANNEL));
        Set<String> below = tree(channels, "Id", parent == null || parent.isEmpty() ? TOP : parent);
        JsonArray list = new JsonArray();
        for (JsonObject channel : channels) {
            if (below.contains(text(channel, "Id")) && !text(channel, "Id").equals(parent)) {
                JsonObject row = new JsonObject();
                row.add("ChannelId", channel.get("Id"));
                row.add("ParentId", channel.get("ParentId"));
                row.add("ChannelName", channel.get("Name"));
                list.add(row);
            }
        }
        JsonObject out = new JsonObject();
        out.add("List", list);
        return result(1, "", out);
    }

    /** The audio-book channels under ParentCode (only the home ones when IsAppHome is true), paged, each with its BaseType and course count */
    private JsonObject getEBookAudioCourseChannelList(HttpExchange exchange, Map<String, String> params) {
        if (stub.signedIn(exchange) == null) {
            return expired();
        }
        return stub.courseCategories("audioChannels", params, "Id", "Name", "Img", "BaseType");
    }

    /** The series channels under ParentCode, paged, each with its BaseType and course count */
    private JsonObject getSeriesCourseChannelList(HttpExchange exchange, Map<String, String> params) {
        if (stub.signedIn(exchange) == null) {
            return expired();
        }
        return stub.courseCategories("seriesChannels", params, "Id", "Name", "Img", "BaseType");
    }

    /** The ids of the courses of the series channels under this ParentCode */
    Set<String> seriesCourseIds(String parentCode) {
        Set<String> ids = new HashSet<>();
        for (JsonObject channel : stub.objects("seriesChannels")) {
            if (text(channel, "ParentCode").equals(parentCode)) {
                channel.getAsJsonArray("CourseIds").forEach(id -> ids.add(id.getAsString()));
            }
        }
        return ids;
    }
}
