package com.example.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.example.stub.StubServer.PORTAL;
import static com.example.stub.StubServer.contains;
import static com.example.stub.StubServer.expired;
import static com.example.stub.StubServer.find;
import static com.example.stub.StubServer.listOf;
import static com.example.stub.StubServer.matches;
import static com.example.stub.StubServer.newestFirst;
import static com.example.stub.StubServer.pick;
import static com.example.stub.StubServer.result;
import static com.example.stub.StubServer.text;
import static com.example.stub.StubServer.tree;

/**
 * The stand-in's endpoints of the article module: the user's notices and their types, the article channels, the hot search
 * words, and the e-books with their categories and chapters. Reads and answers through the StubServer that holds the data.
 */
class ArticleApi {
    /** GetBookInfoList's BookTypeId for all categories */
    private static final String ALL_BOOKS = "0";

    private final StubServer stub;

    ArticleApi(StubServer stub) {
        this.stub = stub;
    }

    /** The answer to a path of this module, null for any other path */
    JsonObject answer(String path, HttpExchange exchange, Map<String, String> params) {
        switch (path) {
            case "/api/apptraining/GetUserNotice":
                return getUserNotice(exchange, params);
            case "/api/apptraining/GetNoticeType":
                return stub.all(exchange, "noticeTypes");
            case "/api/apptraining/GetArticleChannelInfoList":
                return getArticleChannelInfoList(exchange, params);
            case "/api/appguid/GetHotSearchHistory":
                return getHotSearchHistory(exchange);
            case "/api/apptraining/GetBookSort":
                return stub.all(exchange, "bookSorts");
            case "/api/apptraining/GetBookInfoList":
                return getBookInfoList(exchange, params);
            case "/api/apptraining/GetBookChapterInfoList":
                return getBookChapterInfoList(exchange, params);
            default:
                return null;
        }
    }

    /** The user's notices whose title holds Keyword, of a type (Type, a Code), newest first, each with its page URL and type name */
    private JsonObject getUserNotice(HttpExchange exchange, Map<String, String> params) {
        JsonObject user = stub.signedIn(exchange);
        if (user == null) {
            return expired();
        }
        List<JsonObject> notices = new ArrayList<>();
        for (JsonObject notice : stub.userItems("userNotices", user)) {
            if (contains(notice, "Title", params.get("Keyword")) && matches(params.get("Type"), text(notice, "Type"))) {
                JsonObject row = pick(notice, "Id", "Title", "ReadFlag", "CreateDate", "Type", "Img");
                row.addProperty("Message", PORTAL + "/api/apptraining/GetNoticeInfoContent?id=" + text(notice, "Id"));
                JsonObject type = find(stub.objects("noticeTypes"), "Code", text(notice, "Type"));
                row.addProperty("TypeName", type == null ? "" : text(type, "Name"));
                notices.add(row);
            }
        }
        notices.sort(newestFirst("CreateDate"));
        return result(1, "", listOf(notices, params.get("Page"), params.get("Rows")));
    }

    /** The article channels (the channels of ChannelType 1), all of them or those right under ParentId */
    private JsonObject getArticleChannelInfoList(HttpExchange exchange, Map<String, String> params) {
        if (stub.signedIn(exchange) == null) {
            return expired();
        }
        JsonArray channels = new JsonArray();
        for (JsonObject channel : stub.objects("channels")) {
            if (text(channel, "Type").equals("1") && matches(params.get("ParentId"), text(channel, "ParentId"))) {
                channels.add(pick(channel, "Id", "ParentId", "Name"));
            }
        }
        JsonObject out = new JsonObject();
        out.add("List", channels);
        return result(1, "", out);
    }

    /** The search words, most searched first */
    private JsonObject getHotSearchHistory(HttpExchange exchange) {
        if (stub.signedIn(exchange) == null) {
            return expired();
        }
        List<JsonObject> searches = stub.objects("hotSearches");
        searches.sort(Comparator.comparingInt((JsonObject search) -> search.get("Count").getAsInt()).reversed());
        JsonArray words = new JsonArray();
        for (JsonObject search : searches) {
            words.add(pick(search, "Keyword"));
        }
        JsonObject out = new JsonObject();
        out.add("ListData", words);
        return result(1, "", out);
    }

    /** Books whose name or author holds Keyword, of a category (BookTypeId, "0" all) and its sub-categories, newest first */
    private JsonObject getBookInfoList(HttpExchange exchange, Map<String, String> params) {
        if (stub.signedIn(exchange) == null) {
            return expired();
        }
        String category = params.get("BookTypeId");
        Set<String> categories = tree(stub.objects("bookSorts"), "BookTypeId", category);
        String keyword = params.get("Keyword");
        List<JsonObject> books = new ArrayList<>();
        for (JsonObject book : stub.objects("books")) {
            if ((ALL_BOOKS.equals(category) || categories.contains(text(book, "BookTypeId")))
                    && (contains(book, "BookName", keyword) || contains(book, "AutoName", keyword))) {
                books.add(pick(book, "BookNameId", "BookName", "BookImg", "AutoName", "CreateTime"));
            }
        }
        books.sort(newestFirst("CreateTime"));
        return result(1, "", listOf(books, params.get("Page"), params.get("Rows")));
    }

    /** The chapters of a book (BookId), in order */
    private JsonObject getBookChapterInfoList(HttpExchange exchange, Map<String, String> params) {
        if (stub.signedIn(exchange) == null) {
            return expired();
        }
        JsonObject book = find(stub.objects("books"), "BookNameId", params.get("BookId"));
        if (book == null) {
            return result(0, "电子书不存在", null);
        }
        List<JsonObject> chapters = new ArrayList<>();
        for (JsonElement name : book.getAsJsonArray("Chapters")) {
            JsonObject chapter = new JsonObject();
            chapter.add("ChapterName", name);
            chapters.add(chapter);
        }
        return result(1, "", listOf(chapters, params.get("Page"), params.get("Rows")));
    }
}
