// Backend stand-in for this project's tests and runs: the plain web pages the app opens under the server root.
package com.fenbevia.stubserver;

import java.util.List;
import java.util.Map;

/**
 * The web pages of server.md K, as plain pages: a heading, a line of text and, where the app offers one, a link that
 * calls its JavaScript bridge (nativeBridge.appHandler with callNewNativePageForUrl, or selectUploadImg on the
 * feedback page, which then calls window._onImgUploaded(url)). The weekly push detail shows that week's summary of
 * the user signed in last.
 */
final class Pages {
    private Pages() {
    }

    static String page(StubServer server, String path, Map<String, String> query) {
        switch (path) {
            case "/common-question/common-question.html":
                return html("Common questions", "<p>How do I record a meal? Take a photo of it and pick the food.</p>"
                        + open("/guide/guide.html", "Read the guide"));
            case "/protocol/protocol.html":
                return html("User agreement", "<p>By using this app you agree to keep your account safe and to use "
                        + "the nutrition advice for information only.</p>");
            case "/about/about.html":
                return html("About", "<p>Food Detect recognises food from a photo and keeps your meal records.</p>");
            case "/guide/guide.html":
                return html("Guide", "<p>Photograph your plate, choose the food and save it to a meal.</p>"
                        + open("/plate-intro/plate-intro.html", "About the plate"));
            case "/notify/notify.html":
                return html("Notices", "<p>No new notices.</p>" + open("/healthy-knowledge/healthy-knowledge.html", "Healthy knowledge"));
            case "/feedback/feedback.html":
                return html("Feedback", "<p>Tell us what we can do better.</p><textarea id='text'></textarea>"
                        + "<p><a id='upload' href='#' onclick='nativeBridge.selectUploadImg();return false;'>Add a picture</a></p>"
                        + "<div id='images'></div><script>window._onImgUploaded=function(url){var i=document.createElement('img');"
                        + "i.src=url;i.width=80;document.getElementById('images').appendChild(i);};</script>");
            case "/my-score/my-score.html":
                return html("My score", "<p id='score'>Score: " + escape(digits(query.get("score"))) + "</p>"
                        + open("/interactive-activity/interactive-activity.html", "Earn more points"));
            case "/healthy-push-detail/healthy-push-detail.html":
                return html("Weekly summary", weekly(server, query));
            case "/healthy-knowledge/healthy-knowledge.html":
                return html("Healthy knowledge", "<p>Fill half of your plate with vegetables and fruit.</p>"
                        + open("/guide/guide.html", "How to record meals"));
            case "/interactive-activity/interactive-activity.html":
                return html("Activities", "<p>Share your meals to earn points.</p>");
            case "/plate-intro/plate-intro.html":
                return html("The plate", "<p>The plate divides a meal into portions so each dish can be measured.</p>"
                        + open("/flow-intro/flow-intro.html", "How it works"));
            case "/flow-intro/flow-intro.html":
                return html("How it works", "<p>Photo, recognition, portion, record.</p>");
            default:
                return null;
        }
    }

    private static String weekly(StubServer server, Map<String, String> query) {
        Store.User user = server.store.lastUser;
        if (user == null) {
            return "<p>Please sign in.</p>";
        }
        try {
            int y = Integer.parseInt(query.get("y"));
            int w = Integer.parseInt(query.get("w"));
            StringBuilder sb = new StringBuilder("<p>Week " + w + " of " + y + "</p>");
            for (Object line : (List<?>) MealApi.weekReport(server.store, user, MealApi.monday(y, w)).get("weeklySummary")) {
                sb.append("<p>").append(line).append("</p>");
            }
            return sb.toString();
        } catch (RuntimeException e) {
            return "<p>No such week.</p>";
        }
    }

    private static String open(String url, String text) {
        return "<p><a href='#' onclick='nativeBridge.appHandler(JSON.stringify({method:\"callNewNativePageForUrl\","
                + "params:{urlStr:\"" + url + "\"}}));return false;'>" + text + "</a></p>";
    }

    private static String digits(String text) {
        return text == null ? "0" : text.replaceAll("[^0-9]", "");
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;");
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset='utf-8'><meta name='viewport' content='width=device-width'>"
                + "<title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
    }
}
