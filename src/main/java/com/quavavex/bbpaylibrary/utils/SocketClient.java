package com.quavavex.bbpaylibrary.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class SocketClient {
    private static SocketClient mSocketClient;
    private WebSocket mWs;
    private String phone = "1";

    public boolean isConnect() {
        return bConnect;
    }

    private boolean bConnect = false;
    // Set by close(): a socket closed on purpose is not opened again.
    private boolean bClose = false;

    private SocketClient() {
        init();
    }

    public static SocketClient getInstance() {
        if (mSocketClient == null) {

            synchronized (SocketClient.class) {
                if (mSocketClient == null) {
                    mSocketClient = new SocketClient();
                }
            }
        }
        return mSocketClient;
    }

    public void init() {
        SPUtils sp = new SPUtils(SPUtils.DEFAULT_NAME, Context.MODE_PRIVATE);
        String login_phone = sp.getString("login_phone");
        OkHttpClient client = new OkHttpClient.Builder().build();
        if (!TextUtils.isEmpty(login_phone)) {
            phone = login_phone;
        }

        String url = APPUtils.WEB_HOST + "/ws/market/app_name/" + phone + "/websocket";

        Request request = new Request.Builder().url(url).build();
        mWs = client.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                super.onOpen(webSocket, response);
                Log.i("onMessage onOpen ", response.toString());
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                super.onMessage(webSocket, text);
                bConnect = true;
                Log.i("onMessage", "content: " + text);
                if(text.length() > 35){
                    // 截去固定长度的帧前缀，剩余部分以订阅路径开头
                    String body = text.substring(35);
                    String content = "";
                    if(body.contains("{")) {
                        int firstIndex = body.indexOf("{");
                        int lastIndex = body.lastIndexOf("}");
                        String subString = body.substring(firstIndex, lastIndex + 1);
                        content = subString.replace("\\","");
                        Log.i("onMessage", "content=" + content);
                    }else {
                        Log.i("onMessage", "text=" + text);
                    }

                    if (body.startsWith(SocketService.SUMMARY)) {
                        if(!TextUtils.isEmpty(content)) {
                            RxBus.getInstance().post(new SummaryEvent(content));
                        }
                    }else if (body.startsWith(SocketService.DEAL_SYMBOL)){
                        if(!TextUtils.isEmpty(content)) {
                            RxBus.getInstance().post(new DealSymbolEvent(content));
                        }
                    }else if (body.startsWith(SocketService.QUOTE_SYMBOL)){
                        if(!TextUtils.isEmpty(content)) {
                            RxBus.getInstance().post(new QuoteSymbolEvent(content));
                        }
                    }else if (body.startsWith(SocketService.KLINE_SYMBOL) || body.startsWith(SocketService.LINE_SYMBOL)){
                        if(!TextUtils.isEmpty(content)) {
                            RxBus.getInstance().post(new KLineSymbolEvent(content));
                        }
                    }else if (body.startsWith(SocketService.OPEN_TRADE_LIST)){
                        if(!TextUtils.isEmpty(content)) {
                            RxBus.getInstance().post(new TradeListEvent(content));
                        }
                    }else if (body.startsWith(SocketService.STATS_LIST)){
                        if(!TextUtils.isEmpty(content)) {
                            RxBus.getInstance().post(new HomeStatusListEvent("["+content+"]"));
                        }
                    }
                }
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                super.onClosing(webSocket, code, reason);
                Log.e("onClosing", "onMessage onClosing" + reason);
                bConnect = false;
                // The server closed it: answering its close ends this socket, and onClosed opens a
                // new one.
                webSocket.close(1000, null);
                mSocketClient.connect();
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                super.onClosed(webSocket, code, reason);
                Log.e("onClosing", "onMessage onClosed" + reason);
                bConnect = false;
                mSocketClient.reconnect();
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                super.onFailure(webSocket, t, response);
                Log.e("onFailure", "onMessage onFailure");
                t.printStackTrace();
                bConnect = false;
                mSocketClient.reconnect();
            }
        });
    }


    public void connect() {
        Log.i("connect", "onMessage openTradeList connect: ");
        mWs.send("[\"CONNECT\\naccept-version:1.1,1.0\\nheart-beat:10000,10000\\n\\n\\u0000\"]");
    }

    /**
     * A closed or failed socket takes no more frames: a new one is opened and connected after a
     * pause, unless close() ended it.
     */
    private void reconnect() {
        if (bClose) {
            return;
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                init();
                connect();
            }
        }, 3000);
    }

    //市场 市场综合信息
    public void summaryMarket() {
        Log.i("", "onMessage summaryMarket");
        mWs.send("[\"SUBSCRIBE\\nid:/market/summary/market\\ndestination:/market/summary/market\\n\\n\\u0000\"]");
    }

    //市场 市场综合信息
    public void closeSummaryMarket() {
        Log.i("", "onMessage closeSummaryMarket");
        mWs.send("[\"UNSUBSCRIBE\\nid:/market/summary/market\\ndestination:/market/summary/market\\n\\n\\u0000\"]");
    }

    //深度成交记录
    public void dealSymbol(String deal) {
        Log.i("", "onMessage dealSymbol");
        mWs.send("[\"SUBSCRIBE\\nid:/market/deal/symbol/" + deal + "\\ndestination:/market/deal/symbol/" + deal + "\\n\\n\\u0000\"]");
    }

    //深度成交记录
    public void closeDealSymbol(String deal) {
        Log.i("", "onMessage closeDealSymbol");
        mWs.send("[\"UNSUBSCRIBE\\nid:/market/deal/symbol/" + deal + "\\ndestination:/market/deal/symbol/" + deal + "\\n\\n\\u0000\"]");
    }

    //K线
    public void candleStick(String coinName, String periodUnit, String periodValue) {
        Log.i("", "onMessage candleStick");
        mWs.send("[\"SUBSCRIBE\\n" +
                "id:/market/candle_stick/symbol/" + coinName + "?periodUnit=" + periodUnit + "&periodValue=" + periodValue + "\\n" +
                "destination:/market/candle_stick/symbol/" + coinName + "?periodUnit=" + periodUnit + "&periodValue=" + periodValue + "\\n" +
                "\\n" +
                "\\u0000\"]");
    }

    //K线
    public void closeCandleStick(String coinName, String periodUnit, String periodValue) {
        Log.i("", "onMessage closeCandleStick");
        mWs.send("[\"UNSUBSCRIBE\\nid:/market/candle_stick/symbol/" + coinName + "?periodUnit=" + periodUnit + "&periodValue=" + periodValue + "\\ndestination:/market/candle_stick/symbol/" + coinName + "?periodUnit=" + periodUnit + "&periodValue=" + periodValue + "\\n\\n\\u0000\"]");
    }

    //折线图
    public void lineStick(String coinName) {
        Log.i("", "onMessage lineStick");
        mWs.send("[\"SUBSCRIBE\\n" +
                "id:/market/line_stick/symbol/" + coinName + "\\n" +
                "destination:/market/line_stick/symbol/" + coinName + "\\n" +
                "\\n" +
                "\\u0000\"]");
    }

    //折线图
    public void closeLineStick(String coinName) {
        Log.i("", "onMessage closeLineStick");
        mWs.send("[\"UNSUBSCRIBE\\n" +
                "id:/market/line_stick/symbol/" + coinName + "\\n" +
                "destination:/market/line_stick/symbol/" + coinName + "\\n" +
                "\\n" +
                "\\u0000\"]");
    }

    //获取市场行情通知
    public void quoteSymbol(String coinName) {
        Log.i("", "onMessage quoteSymbol" + coinName);
        mWs.send("[\"SUBSCRIBE\\nid:/market/quote/symbol/" + coinName + "?tradeType=ALL\\ndestination:/market/quote/symbol/" + coinName + "?tradeType=ALL\\n\\n\\u0000\"]");
    }

    //获取市场行情通知
    public void closeQuoteSymbol(String coinName) {
        Log.i("", "onMessage closeQuoteSymbol");
        mWs.send("[\"UNSUBSCRIBE\\n" +
                "id:/market/quote/symbol/" + coinName + "?tradeType=ALL\\n" +
                "destination:/market/quote/symbol/" + coinName + "?tradeType=ALL\\n" +
                "\\n" +
                "\\u0000\"]");
    }

    public void close() {
        bClose = true;
        mWs.cancel();
        Log.i("", "onMessage close");
    }

    //开仓列表
    public void openTradeList(String coinName,String settlementCurrency) {
        Log.i("", "onMessage openTradeList");
        mWs.send("[\"SUBSCRIBE\\n" +
                "id:/ws/market/open-trade-list?coinName=" + coinName + "&settlementCurrency="+settlementCurrency+"\\n" +
                "destination:/ws/market/open-trade-list?coinName=" + coinName + "&settlementCurrency="+settlementCurrency+"\\n" +
                "\\n" +
                "\\u0000\"]");
    }

    //关闭开仓列表
    public void closeOpenTradeList(String coinName,String settlementCurrency) {
        Log.i("", "onMessage closeOpenTradeList");
        mWs.send("[\"UNSUBSCRIBE\\n" +
                "id:/ws/market/open-trade-list?coinName=" + coinName + "&settlementCurrency="+settlementCurrency+"\\n" +
                "destination:/ws/market/open-trade-list?coinName=" + coinName + "&settlementCurrency="+settlementCurrency+"\\n" +
                "\\n" +
                "\\u0000\"]");
    }

    //推送首页市场行情
    public void openStatusList() {
        Log.i("", "onMessage openStatusList");
        mWs.send("[\"SUBSCRIBE\\n" +
                "id:/ws/market/stats-list\\n" +
                "destination:/ws/market/stats-list\\n" +
                "\\n" +
                "\\u0000\"]");
    }

    //关闭列表
    public void closeStatusList() {
        Log.i("", "onMessage closeStatusList");
        mWs.send("[\"UNSUBSCRIBE\\n" +
                "id:/ws/market/stats-list\\n" +
                "destination:/ws/market/stats-list\\n" +
                "\\n" +
                "\\u0000\"]");
    }

}
