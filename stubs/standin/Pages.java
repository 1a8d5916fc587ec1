// Stand-in for the broker's web pages and the news providers' feeds (part of StandIn, see
// StandIn.java): the chart page, the online deposit/withdraw forms, the real-account form, the
// EULA, an about page, an economic calendar and one small RSS 2.0 feed per news provider.
package standin;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

final class Pages {

    /** Feed key (served at rss/<key>) and the channel title. */
    static final String[][] FEEDS = {
            {"fxstreet", "FXStreet Forex News"},
            {"dailyforex", "DailyForex News"},
            {"tradingeconomics", "Trading Economics News"},
            {"forexlive", "ForexLive News"},
            {"fxweek", "FX Week News"},
    };

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String doc(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<title>" + esc(title) + "</title><style>body{font:15px sans-serif;margin:12px}input,button{font-size:15px;margin:4px 0}"
                + "td,th{padding:4px 8px;text-align:left}</style></head><body><h2>" + esc(title) + "</h2>" + body + "</body></html>";
    }

    static String page(String name) {
        return switch (name) {
            case "chart" -> CHART;
            case "eula" -> doc("End User License Agreement", "<p>This application connects to a stand-in broker server whose "
                    + "prices and accounts are simulated for testing.</p><p>By accepting you agree that no real money is traded "
                    + "and that the data may be reset at any time.</p>");
            case "about" -> doc("About", "<p>Stand-in broker server for testing the trading client on this machine.</p>");
            default -> calendar();
        };
    }

    static String calendar() {
        String[][] events = {{"08:30", "USD", "Non-farm payrolls", "High"}, {"10:00", "EUR", "ECB rate decision", "High"},
                {"12:30", "GBP", "Retail sales m/m", "Medium"}, {"14:00", "USD", "Consumer sentiment", "Low"}};
        StringBuilder sb = new StringBuilder("<table><tr><th>Date</th><th>Time</th><th>Currency</th><th>Event</th><th>Impact</th></tr>");
        LocalDate day = LocalDate.now(ZoneOffset.UTC);
        for (int i = 0; i < events.length; i++)
            sb.append("<tr><td>").append(day.plusDays(i / 2)).append("</td><td>").append(events[i][0]).append("</td><td>")
                    .append(events[i][1]).append("</td><td>").append(events[i][2]).append("</td><td>").append(events[i][3]).append("</td></tr>");
        return doc("Economic Calendar", sb.append("</table>").toString());
    }

    static String cashForm(String kind, String user, String id, String result) {
        String title = kind.equals("deposit") ? "Online Deposit" : "Online Withdrawal";
        return doc(title, (result.isEmpty() ? "" : "<p id=\"result\"><b>" + esc(result) + "</b></p>")
                + "<p>User " + esc(user) + ", account " + esc(id) + "</p><form method=\"post\" action=\"/pages/" + kind + "\">"
                + "<input type=\"hidden\" name=\"id\" value=\"" + esc(id) + "\"><label>Amount <input name=\"amount\" type=\"number\" "
                + "step=\"0.01\" min=\"0\"></label><br><button type=\"submit\">" + (kind.equals("deposit") ? "Deposit" : "Withdraw")
                + "</button></form>");
    }

    static String realAccount(String result) {
        return doc("Open a Real Account", (result.isEmpty() ? "" : "<p id=\"result\"><b>" + esc(result) + "</b></p>")
                + "<form method=\"post\" action=\"/pages/real-account\"><label>Full name <input name=\"name\"></label><br>"
                + "<label>Email <input name=\"email\" type=\"email\"></label><br><label>Phone <input name=\"phone\"></label><br>"
                + "<button type=\"submit\">Apply</button></form>");
    }

    static String article(String title, String text) {
        return doc(title, "<p>" + esc(text) + "</p>");
    }

    static String rss(String title, String base, List<JsonObject> news) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss version=\"2.0\"><channel><title>")
                .append(esc(title)).append("</title><link>").append(base).append("</link><description>").append(esc(title))
                .append(" (stand-in feed)</description>");
        ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC);
        for (int i = 0; i < news.size(); i++) {
            String link = base + "news/article/" + i;
            sb.append("<item><title>").append(esc(Broker.str(news.get(i), "title"))).append("</title><link>").append(link)
                    .append("</link><guid>").append(link).append("</guid><description>").append(esc(Broker.str(news.get(i), "description")))
                    .append("</description><pubDate>").append(now.minusHours(2L * i).format(DateTimeFormatter.RFC_1123_DATE_TIME))
                    .append("</pubDate></item>");
        }
        return sb.append("</channel></rss>").toString();
    }

    /**
     * The chart page: the program calls InitParams(symbol, symbols, nightMode, gmtOffset) once loaded,
     * the page asks for candles through AppInterface.onChartDragged(symbol, period, offsetDate, limit),
     * the program answers with postChartData(json) and pushes ticks with updateLiveTickData(bid, time).
     */
    static final String CHART = """
            <!DOCTYPE html><html><head><meta charset="utf-8"><meta name="viewport" content="width=device-width, initial-scale=1">
            <title>Chart</title><style>body{margin:0;font:13px sans-serif;background:#fff;color:#222}body.night{background:#111;color:#ddd}
            #bar{padding:4px}#bar button{margin:1px;font-size:12px}canvas{width:100%;height:82vh;display:block}</style></head>
            <body><div id="bar"><select id="syms"></select> <span id="periods"></span> <b id="last"></b></div><canvas id="c"></canvas>
            <script>
            var symbol = '', period = '1', candles = [];
            var periods = {M1: '1', M5: '5', M15: '15', H1: '60', H4: '240', D1: '1440'};
            function load() { if (window.AppInterface) AppInterface.onChartDragged(symbol, period, '', '120'); }
            Object.keys(periods).forEach(function (k) {
              var b = document.createElement('button'); b.textContent = k;
              b.onclick = function () { period = periods[k]; load(); };
              document.getElementById('periods').appendChild(b);
            });
            function InitParams(sym, syms, night, gmtOffset) {
              symbol = sym; document.body.className = night == 'true' ? 'night' : '';
              var sel = document.getElementById('syms'); sel.innerHTML = '';
              try { JSON.parse(JSON.parse(syms).symbols).forEach(function (s) {
                var o = document.createElement('option'); o.textContent = s.symbol; o.selected = s.symbol == sym; sel.appendChild(o); });
              } catch (e) {}
              sel.onchange = function () { symbol = sel.value; load(); };
              load();
            }
            function postChartData(json) { candles = JSON.parse(json); draw(); }
            function postLiveChartData(json) { postChartData(json); }
            function updateLiveTickData(bid, time) {
              var p = parseFloat(bid); document.getElementById('last').textContent = bid;
              if (!candles.length || isNaN(p)) return;
              var c = candles[candles.length - 1];
              c.ClosePrice = p; c.HighPrice = Math.max(c.HighPrice, p); c.LowPrice = Math.min(c.LowPrice, p); draw();
            }
            function draw() {
              var cv = document.getElementById('c'), w = cv.width = cv.clientWidth, h = cv.height = cv.clientHeight, g = cv.getContext('2d');
              g.clearRect(0, 0, w, h); if (!candles.length) return;
              var hi = Math.max.apply(null, candles.map(function (c) { return c.HighPrice; }));
              var lo = Math.min.apply(null, candles.map(function (c) { return c.LowPrice; }));
              var y = function (v) { return 10 + (hi - v) / ((hi - lo) || 1) * (h - 20); }, step = w / candles.length;
              candles.forEach(function (c, i) {
                var x = i * step + step / 2, up = c.ClosePrice >= c.OpenPrice;
                g.strokeStyle = g.fillStyle = up ? '#2a7de1' : '#d9363e';
                g.beginPath(); g.moveTo(x, y(c.HighPrice)); g.lineTo(x, y(c.LowPrice)); g.stroke();
                var top = y(Math.max(c.OpenPrice, c.ClosePrice)), bottom = y(Math.min(c.OpenPrice, c.ClosePrice));
                g.fillRect(x - step * 0.35, top, step * 0.7, Math.max(1, bottom - top));
              });
              g.fillStyle = document.body.className ? '#ddd' : '#222';
              g.fillText(symbol + '  ' + hi, 4, 10); g.fillText(String(lo), 4, h - 2);
            }
            </script></body></html>
            """;
}
