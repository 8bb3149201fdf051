package com.obrerix.ikvstockchart;

public final class R {
    public static final class attr {
        public static final int axisColor = 2130903092;
        public static final int axisSize = 2130903093;
        public static final int bollLineSize = 2130903105;
        public static final int bollLowerLineColor = 2130903106;
        public static final int bollMidLineColor = 2130903107;
        public static final int bollTextColor = 2130903108;
        public static final int bollTextSize = 2130903109;
        public static final int bollUpperLineColor = 2130903110;
        public static final int candleBorderSize = 2130903127;
        public static final int candleExtremumLabelSize = 2130903128;
        public static final int candleExtremumLableColor = 2130903129;
        public static final int deaLineColor = 2130903166;
        public static final int decreasingColor = 2130903167;
        public static final int diffLineColor = 2130903171;
        public static final int errorText = 2130903186;
        public static final int errorTextColor = 2130903188;
        public static final int errorTextSize = 2130903189;
        public static final int gridColor = 2130903218;
        public static final int gridSize = 2130903219;
        public static final int highlightColors = 2130903223;
        public static final int highlightSize = 2130903224;
        public static final int increasingColor = 2130903235;
        public static final int kdjDLineColor = 2130903248;
        public static final int kdjJLineColor = 2130903249;
        public static final int kdjKLineColor = 2130903250;
        public static final int kdjLineSize = 2130903251;
        public static final int kdjTextColor = 2130903252;
        public static final int kdjTextSize = 2130903253;
        public static final int loadingText = 2130903321;
        public static final int loadingTextColor = 2130903322;
        public static final int loadingTextSize = 2130903323;
        public static final int ma10Color = 2130903326;
        public static final int ma20Color = 2130903327;
        public static final int ma5Color = 2130903328;
        public static final int maLineSize = 2130903329;
        public static final int maTextColor = 2130903330;
        public static final int maTextSize = 2130903331;
        public static final int macdHighlightTextColor = 2130903332;
        public static final int macdLineSize = 2130903333;
        public static final int macdTextColor = 2130903334;
        public static final int macdTextSize = 2130903335;
        public static final int markerBorderColor = 2130903336;
        public static final int markerBorderSize = 2130903337;
        public static final int markerTextColor = 2130903338;
        public static final int markerTextSize = 2130903339;
        public static final int neutralColor = 2130903349;
        public static final int portraitDefaultVisibleCount = 2130903368;
        public static final int rsi1LineColor = 2130903398;
        public static final int rsi2LineColor = 2130903399;
        public static final int rsi3LineColor = 2130903400;
        public static final int rsiLineSize = 2130903401;
        public static final int rsiTextColor = 2130903402;
        public static final int rsiTextSize = 2130903403;
        public static final int shadowSize = 2130903417;
        public static final int timeLineColor = 2130903484;
        public static final int timeLineSize = 2130903485;
        public static final int xLabelColor = 2130903536;
        public static final int xLabelSize = 2130903537;
        public static final int xLabelViewHeight = 2130903538;
        public static final int xMarkerAlign = 2130903539;
        public static final int yLabelAlign = 2130903540;
        public static final int yLabelColor = 2130903541;
        public static final int yLabelSize = 2130903542;
        public static final int yMarkerAlign = 2130903543;
        public static final int zoomInTimes = 2130903544;
        public static final int zoomOutTimes = 2130903545;
    }

    public static final class dimen {
        public static final int stock_index_tab_height = 2131099803;
        public static final int stock_index_view_height = 2131099804;
        public static final int stock_marker_view_height = 2131099805;
    }

    public static final class drawable {
        public static final int text_tab = 2131165334;
    }

    public static final class id {
        public static final int BOLL_But = 2131230721;
        public static final int But_Group = 2131230726;
        public static final int KDJ_But = 2131230735;
        public static final int MACD_But = 2131230736;
        public static final int RSI_But = 2131230739;
        public static final int auto = 2131230780;
        public static final int bottom = 2131230790;
        public static final int left = 2131230906;
        public static final int right = 2131230983;
        public static final int top = 2131231067;
    }

    public static final class layout {
        public static final int tab_stockindex = 2131361906;
    }

    public static final class string {
        public static final int boll_highlight = 2131558434;
        public static final int boll_normal = 2131558435;
        public static final int kdj_highlight = 2131558452;
        public static final int kdj_normal = 2131558453;
        public static final int ma_highlight = 2131558457;
        public static final int ma_normal = 2131558458;
        public static final int macd_highlight = 2131558459;
        public static final int macd_normal = 2131558460;
        public static final int rsi_highlight = 2131558466;
        public static final int rsi_normal = 2131558467;
    }

    public static final class style {
        public static final int StockIndexTabStyle = 2131624173;
    }

    public static final class styleable {
        public static final int[] InteractiveKLineView = new int[]{2130903092, 2130903093, 2130903105, 2130903106,
                2130903107, 2130903108, 2130903109, 2130903110, 2130903127, 2130903128, 2130903129, 2130903166,
                2130903167, 2130903171, 2130903186, 2130903188, 2130903189, 2130903218, 2130903219, 2130903223,
                2130903224, 2130903235, 2130903248, 2130903249, 2130903250, 2130903251, 2130903252, 2130903253,
                2130903321, 2130903322, 2130903323, 2130903326, 2130903327, 2130903328, 2130903329, 2130903330,
                2130903331, 2130903332, 2130903333, 2130903334, 2130903335, 2130903336, 2130903337, 2130903338,
                2130903339, 2130903349, 2130903368, 2130903398, 2130903399, 2130903400, 2130903401, 2130903402,
                2130903403, 2130903417, 2130903484, 2130903485, 2130903536, 2130903537, 2130903538, 2130903539,
                2130903540, 2130903541, 2130903542, 2130903543, 2130903544, 2130903545};
        public static final int InteractiveKLineView_axisColor = 0;
        public static final int InteractiveKLineView_axisSize = 1;
        public static final int InteractiveKLineView_bollLineSize = 2;
        public static final int InteractiveKLineView_bollLowerLineColor = 3;
        public static final int InteractiveKLineView_bollMidLineColor = 4;
        public static final int InteractiveKLineView_bollTextColor = 5;
        public static final int InteractiveKLineView_bollTextSize = 6;
        public static final int InteractiveKLineView_bollUpperLineColor = 7;
        public static final int InteractiveKLineView_candleBorderSize = 8;
        public static final int InteractiveKLineView_candleExtremumLabelSize = 9;
        public static final int InteractiveKLineView_candleExtremumLableColor = 10;
        public static final int InteractiveKLineView_deaLineColor = 11;
        public static final int InteractiveKLineView_decreasingColor = 12;
        public static final int InteractiveKLineView_diffLineColor = 13;
        public static final int InteractiveKLineView_errorText = 14;
        public static final int InteractiveKLineView_errorTextColor = 15;
        public static final int InteractiveKLineView_errorTextSize = 16;
        public static final int InteractiveKLineView_gridColor = 17;
        public static final int InteractiveKLineView_gridSize = 18;
        public static final int InteractiveKLineView_highlightColors = 19;
        public static final int InteractiveKLineView_highlightSize = 20;
        public static final int InteractiveKLineView_increasingColor = 21;
        public static final int InteractiveKLineView_kdjDLineColor = 22;
        public static final int InteractiveKLineView_kdjJLineColor = 23;
        public static final int InteractiveKLineView_kdjKLineColor = 24;
        public static final int InteractiveKLineView_kdjLineSize = 25;
        public static final int InteractiveKLineView_kdjTextColor = 26;
        public static final int InteractiveKLineView_kdjTextSize = 27;
        public static final int InteractiveKLineView_loadingText = 28;
        public static final int InteractiveKLineView_loadingTextColor = 29;
        public static final int InteractiveKLineView_loadingTextSize = 30;
        public static final int InteractiveKLineView_ma10Color = 31;
        public static final int InteractiveKLineView_ma20Color = 32;
        public static final int InteractiveKLineView_ma5Color = 33;
        public static final int InteractiveKLineView_maLineSize = 34;
        public static final int InteractiveKLineView_maTextColor = 35;
        public static final int InteractiveKLineView_maTextSize = 36;
        public static final int InteractiveKLineView_macdHighlightTextColor = 37;
        public static final int InteractiveKLineView_macdLineSize = 38;
        public static final int InteractiveKLineView_macdTextColor = 39;
        public static final int InteractiveKLineView_macdTextSize = 40;
        public static final int InteractiveKLineView_markerBorderColor = 41;
        public static final int InteractiveKLineView_markerBorderSize = 42;
        public static final int InteractiveKLineView_markerTextColor = 43;
        public static final int InteractiveKLineView_markerTextSize = 44;
        public static final int InteractiveKLineView_neutralColor = 45;
        public static final int InteractiveKLineView_portraitDefaultVisibleCount = 46;
        public static final int InteractiveKLineView_rsi1LineColor = 47;
        public static final int InteractiveKLineView_rsi2LineColor = 48;
        public static final int InteractiveKLineView_rsi3LineColor = 49;
        public static final int InteractiveKLineView_rsiLineSize = 50;
        public static final int InteractiveKLineView_rsiTextColor = 51;
        public static final int InteractiveKLineView_rsiTextSize = 52;
        public static final int InteractiveKLineView_shadowSize = 53;
        public static final int InteractiveKLineView_timeLineColor = 54;
        public static final int InteractiveKLineView_timeLineSize = 55;
        public static final int InteractiveKLineView_xLabelColor = 56;
        public static final int InteractiveKLineView_xLabelSize = 57;
        public static final int InteractiveKLineView_xLabelViewHeight = 58;
        public static final int InteractiveKLineView_xMarkerAlign = 59;
        public static final int InteractiveKLineView_yLabelAlign = 60;
        public static final int InteractiveKLineView_yLabelColor = 61;
        public static final int InteractiveKLineView_yLabelSize = 62;
        public static final int InteractiveKLineView_yMarkerAlign = 63;
        public static final int InteractiveKLineView_zoomInTimes = 64;
        public static final int InteractiveKLineView_zoomOutTimes = 65;
    }
}
