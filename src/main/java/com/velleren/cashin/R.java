package com.velleren.cashin;

public final class R {
    private R() {}

    public static final class anim {
        public static int bottom_anim = 2130771980;
        public static int bottomtotop_anim = 2130771981;
        public static int fade_in = 2130772002;
        public static int slide_out = 2130772019;
        public static int top_anim = 2130772020;

        private anim() {}
    }

    public static final class color {
        public static int Black = 2131099648;
        public static int alertaB = 2131099676;
        public static int alertaH = 2131099677;
        public static int background_color = 2131099680;
        public static int background_rounded_corner = 2131099685;
        public static int bg_buttonOfertaComercial = 2131099686;
        public static int black = 2131099687;
        public static int black_background = 2131099688;
        public static int black_button = 2131099689;
        public static int black_button2_background = 2131099690;
        public static int black_button2_pressed_background = 2131099691;
        public static int black_button_background = 2131099692;
        public static int black_button_pressed_background = 2131099693;
        public static int black_divider = 2131099694;
        public static int black_header_background = 2131099695;
        public static int black_header_listview_background = 2131099696;
        public static int black_listview_background = 2131099697;
        public static int black_listview_item_background = 2131099698;
        public static int black_listview_item_pressed_background = 2131099699;
        public static int black_menu_button_background = 2131099700;
        public static int black_menu_button_pressed_background = 2131099701;
        public static int black_menu_button_stroke = 2131099702;
        public static int black_normal_text = 2131099703;
        public static int black_overlay = 2131099704;
        public static int black_title_text = 2131099705;
        public static int bloqueanteB = 2131099706;
        public static int bloqueanteH = 2131099707;
        public static int blue_background = 2131099708;
        public static int blue_black_background = 2131099709;
        public static int blue_black_button2_background = 2131099710;
        public static int blue_black_button2_pressed_background = 2131099711;
        public static int blue_black_button_background = 2131099712;
        public static int blue_black_button_pressed_background = 2131099713;
        public static int blue_black_divider = 2131099714;
        public static int blue_black_header_background = 2131099715;
        public static int blue_black_header_listview_background = 2131099716;
        public static int blue_black_listview_background = 2131099717;
        public static int blue_black_listview_item_background = 2131099718;
        public static int blue_black_listview_item_pressed_background = 2131099719;
        public static int blue_black_menu_button_background = 2131099720;
        public static int blue_black_menu_button_pressed_background = 2131099721;
        public static int blue_black_normal_text = 2131099722;
        public static int blue_black_title_text = 2131099723;
        public static int blue_button = 2131099724;
        public static int blue_button_background = 2131099725;
        public static int blue_button_pressed_background = 2131099726;
        public static int blue_divider = 2131099727;
        public static int blue_header_background = 2131099728;
        public static int blue_header_listview_background = 2131099729;
        public static int blue_listview_background = 2131099730;
        public static int blue_listview_item_background = 2131099731;
        public static int blue_listview_item_pressed_background = 2131099732;
        public static int blue_menu_background = 2131099733;
        public static int blue_menu_button_background = 2131099734;
        public static int blue_menu_button_pressed_background = 2131099735;
        public static int blue_normal_text = 2131099736;
        public static int blue_slide_background = 2131099737;
        public static int blue_title_text = 2131099738;
        public static int btn_enviar = 2131099745;
        public static int button_color = 2131099746;
        public static int button_login = 2131099747;
        public static int comercial_data_cabecera = 2131099793;
        public static int comercial_error_body_fondo = 2131099794;
        public static int comercial_error_body_text = 2131099795;
        public static int comercial_error_header_fondo = 2131099796;
        public static int comercial_error_header_text = 2131099797;
        public static int comercial_fondo = 2131099798;
        public static int comercial_fondo_parent = 2131099799;
        public static int comercial_fondo_parent_stroke = 2131099800;
        public static int comercial_fondo_txtParent = 2131099801;
        public static int comercial_linea_divisoria = 2131099802;
        public static int comercial_oferta_child_background = 2131099803;
        public static int comercial_oferta_child_text = 2131099804;
        public static int comercial_oferta_cot_cab1_matriz_der = 2131099805;
        public static int comercial_oferta_cot_cab1_matriz_izq = 2131099806;
        public static int comercial_oferta_cot_cab2_matriz = 2131099807;
        public static int comercial_oferta_cot_detail_Ambar = 2131099808;
        public static int comercial_oferta_cot_detail_Gris = 2131099809;
        public static int comercial_oferta_cot_detail_Rojo = 2131099810;
        public static int comercial_oferta_cot_detail_Verde = 2131099811;
        public static int comercial_text_cabecera = 2131099812;
        public static int danger_red = 2131099813;
        public static int dark_blue = 2131099814;
        public static int dark_grey = 2131099815;
        public static int et_background = 2131099860;
        public static int excepcionB = 2131099861;
        public static int excepcionH = 2131099862;
        public static int float_button = 2131099863;
        public static int fondo = 2131099864;
        public static int gray_custom = 2131099867;
        public static int gray_row_background = 2131099868;
        public static int gray_row_background2 = 2131099869;
        public static int gray_text = 2131099870;
        public static int green = 2131099871;
        public static int green_table = 2131099872;
        public static int grey = 2131099873;
        public static int ic_launcher_background = 2131099876;
        public static int informativaB = 2131099877;
        public static int informativaH = 2131099878;
        public static int light_red = 2131099879;
        public static int line_color = 2131099880;
        public static int login_back = 2131099881;
        public static int orange_text = 2131100538;
        public static int red = 2131100548;
        public static int red_slide_background = 2131100549;
        public static int sky_blue = 2131100556;
        public static int spinner_popup_background = 2131100557;
        public static int splash = 2131100558;
        public static int splash_back = 2131100559;
        public static int table_header_color = 2131100566;
        public static int transparent = 2131100569;
        public static int transparent_blue = 2131100570;
        public static int transparent_gray = 2131100571;
        public static int verde_pastel = 2131100572;
        public static int white = 2131100573;
        public static int yellow = 2131100574;

        private color() {}
    }

    public static final class drawable {
        public static int app_icon = 2131230840;
        public static int baseline_calendar_month_24 = 2131230843;
        public static int baseline_dehaze_24 = 2131230844;
        public static int baseline_emoji_transportation_24 = 2131230845;
        public static int baseline_home_24 = 2131230846;
        public static int baseline_search_24 = 2131230847;
        public static int baseline_settings_24 = 2131230848;
        public static int bg_track = 2131230849;
        public static int bg_white_boarder = 2131230850;
        public static int bkash = 2131230851;
        public static int exit_title_bg = 2131230919;
        public static int home = 2131230920;
        public static int ic_bkash = 2131230923;
        public static int ic_check = 2131230930;
        public static int ic_clipboard = 2131230932;
        public static int ic_done = 2131230934;
        public static int ic_drop_down = 2131230935;
        public static int ic_error = 2131230936;
        public static int ic_launcher_background = 2131230938;
        public static int ic_launcher_foreground = 2131230939;
        public static int ic_menu = 2131230943;
        public static int ic_message = 2131230944;
        public static int ic_nagad = 2131230949;
        public static int ic_notifications_active = 2131230950;
        public static int ic_pending = 2131230951;
        public static int ic_rocket = 2131230952;
        public static int ic_switch_off = 2131230954;
        public static int ic_switch_off_disable = 2131230955;
        public static int ic_switch_on = 2131230956;
        public static int ic_switch_on_disable = 2131230957;
        public static int ic_sync = 2131230958;
        public static int ic_sync_problem = 2131230959;
        public static int ic_thumb = 2131230960;
        public static int ic_upay = 2131230961;
        public static int info = 2131230963;
        public static int logo = 2131230964;
        public static int message = 2131230986;
        public static int nagad = 2131231024;
        public static int ripple_effect = 2131231040;
        public static int ripple_effect_red = 2131231041;
        public static int round_shape = 2131231042;
        public static int rounded_corner_background = 2131231043;
        public static int servers_icon = 2131231044;
        public static int setting = 2131231045;
        public static int stop = 2131231046;
        public static int switch_off = 2131231047;
        public static int white_list_back = 2131231051;

        private drawable() {}
    }

    public static final class id {
        public static int AccountSpinner = 2131296257;
        public static int AutoPaymentSwitch = 2131296258;
        public static int DateTimeText = 2131296262;
        public static int FilterBtn = 2131296264;
        public static int FilterDateText = 2131296265;
        public static int Filter_layout = 2131296266;
        public static int HorizontalScrollView = 2131296267;
        public static int MenuBtn = 2131296269;
        public static int MessageText = 2131296270;
        public static int MessageView = 2131296271;
        public static int StatusImage = 2131296278;
        public static int SyncBtn = 2131296279;
        public static int TitleText = 2131296282;
        public static int TopBarLayout = 2131296283;
        public static int VersionText = 2131296294;
        public static int actionButton = 2131296330;
        public static int amount = 2131296360;
        public static int api_spinner = 2131296365;
        public static int api_status = 2131296366;
        public static int bottomNavigationView = 2131296386;
        public static int buttonSave = 2131296392;
        public static int content_frame = 2131296516;
        public static int created_at_tv = 2131296523;
        public static int drawer = 2131296558;
        public static int drop_icon = 2131296559;
        public static int dropdownImage = 2131296561;
        public static int dropdownText = 2131296562;
        public static int dropdown_layout = 2131296563;
        public static int drpo_text = 2131296565;
        public static int editTextApiKey = 2131296571;
        public static int editTextApiKeylay = 2131296572;
        public static int editTextSenderNumber = 2131296573;
        public static int endDatetv = 2131296991;
        public static int filterTrantv = 2131296593;
        public static int filter_icon = 2131296594;
        public static int historyView = 2131296626;
        public static int imageView = 2131296639;
        public static int layout = 2131296653;
        public static int layoutDialogContainer = 2131296654;
        public static int linerlay_set = 2131296661;
        public static int main_lay = 2131296667;
        public static int mainlay_set = 2131296668;
        public static int monthlytrantv = 2131296704;
        public static int nav_about = 2131296730;
        public static int nav_header_title = 2131296731;
        public static int nav_home = 2131296732;
        public static int nav_myMessage = 2131296733;
        public static int nav_quit = 2131296734;
        public static int nav_settings = 2131296735;
        public static int navmenu = 2131296743;
        public static int nodatafoundtv = 2131296750;
        public static int nodatafoundtv_message = 2131296751;
        public static int nonetDescription = 2131296753;
        public static int nonetTitle = 2131296754;
        public static int numbertv = 2131296760;
        public static int payment_method = 2131296790;
        public static int payment_method_icon = 2131296791;
        public static int payment_method_spinner = 2131296792;
        public static int payment_status = 2131296793;
        public static int payment_type_spinner = 2131296794;
        public static int profile_image = 2131296804;
        public static int progressBar = 2131296805;
        public static int refidtv = 2131296813;
        public static int relativeLayout = 2131296814;
        public static int scroll_set = 2131296835;
        public static int spinnerImage = 2131296878;
        public static int spinnerText = 2131296879;
        public static int startDatetv = 2131296992;
        public static int swipeRefreshLayout = 2131296901;
        public static int swipeRefreshLayouts = 2131296902;
        public static int titleTextView = 2131296938;
        public static int todaytrantv = 2131296940;
        public static int totaltv = 2131296945;
        public static int trxidtv = 2131296958;
        public static int updated_at_tv = 2131296968;
        public static int weeklytrantv = 2131296980;
        public static int yesterdaytrantv = 2131296990;

        private id() {}
    }

    public static final class layout {
        public static int activity_main = 2131492892;
        public static int activity_splash = 2131492893;
        public static int bottom_sheet_layout = 2131492894;
        public static int fragment_about = 2131492978;
        public static int fragment_home = 2131492979;
        public static int fragment_my_message = 2131492980;
        public static int fragment_settings = 2131492981;
        public static int item_dropdown = 2131492985;
        public static int item_message = 2131492986;
        public static int item_spinner = 2131492987;
        public static int item_spinner_dropdown = 2131492988;
        public static int nav_header_main = 2131493040;
        public static int no_internet = 2131493041;
        public static int transaction_list = 2131493071;

        private layout() {}
    }

    public static final class menu {
        public static int bottom_menu = 2131623936;
        public static int drawer_menu = 2131623937;
        public static int toolbar_menu = 2131623938;

        private menu() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 2131689472;
        public static int ic_launcher_foreground = 2131689473;
        public static int ic_launcher_round = 2131689474;

        private mipmap() {}
    }

    public static final class raw {
        public static int no_net = 2131820545;
        public static int nodatafound = 2131820546;

        private raw() {}
    }

    public static final class string {
        public static int about_text = 2131886107;
        public static int accessibility_service_description = 2131886108;
        public static int account_type_agent = 2131886109;
        public static int account_type_merchant = 2131886110;
        public static int account_type_personal = 2131886111;
        public static int action_settings = 2131886112;
        public static int app_name = 2131886114;
        public static int close = 2131886152;
        public static int hello_blank_fragment = 2131886160;
        public static int navigation_drawer_close = 2131886264;
        public static int navigation_drawer_open = 2131886265;
        public static int open = 2131886267;
        public static int sub_title = 2131886281;

        private string() {}
    }

    public static final class style {
        public static int FlatCornersNavigationView = 2131951908;
        public static int FlatShapeAppearance = 2131951909;
        public static int ThemeOverlay_MaterialComponents_MaterialCalendar_Small = 2131952429;
        public static int Theme_VellerenCashin = 2131952247;
        public static int Theme_SplashScreen = 2131952325;
        public static int ToolbarTitleBold = 2131952441;
        public static int Widget_MaterialComponents_MaterialCalendar_Small = 2131952811;

        private style() {}
    }

    public static final class xml {
        public static int backup_rules = 2132082688;
        public static int data_extraction_rules = 2132082689;
        public static int ussd_service = 2132082690;

        private xml() {}
    }
}
