package com.zalroria.tasker;

public final class R {
  private R() {}

  public static final class color {
    public static int black = 0x7f060021;

    public static int ic_launcher1_background = 0x7f06006f;

    public static int ic_launcher_background = 0x7f060070;

    public static int ic_launcher_pro1_background = 0x7f060071;

    public static int ic_launcher_pro_background = 0x7f060072;

    public static int ic_launcher_red_background = 0x7f060073;

    public static int purple_200 = 0x7f0602ee;

    public static int purple_500 = 0x7f0602ef;

    public static int purple_700 = 0x7f0602f0;

    public static int teal_200 = 0x7f0602fd;

    public static int teal_700 = 0x7f0602fe;

    public static int white = 0x7f060301;

    private color() {}
  }

  public static final class dimen {
    public static int fab_margin = 0x7f07009d;

    public static int padding_large = 0x7f07030f;

    private dimen() {}
  }

  public static final class drawable {
    public static int baseline_add = 0x7f080079;

    public static int baseline_book = 0x7f08007a;

    public static int baseline_bug_report = 0x7f08007b;

    public static int baseline_circle_notifications = 0x7f08007c;

    public static int baseline_content_paste = 0x7f08007d;

    public static int baseline_download = 0x7f08007e;

    public static int baseline_http = 0x7f08008a;

    public static int baseline_info = 0x7f08007f;

    public static int baseline_light_mode = 0x7f080080;

    public static int baseline_lock_person = 0x7f080081;

    public static int baseline_logout = 0x7f080082;

    public static int baseline_notifications = 0x7f080083;

    public static int baseline_phone = 0x7f080084;

    public static int baseline_playlist_remove = 0x7f080085;

    public static int baseline_refresh = 0x7f08008b;

    public static int baseline_rocket = 0x7f080086;

    public static int baseline_settings = 0x7f080087;

    public static int baseline_sync_up = 0x7f080088;

    public static int baseline_task_alt = 0x7f080089;

    public static int ic_baseline_add_24 = 0x7f0800bb;

    public static int ic_baseline_task = 0x7f0800bd;

    public static int ic_launcher1_foreground = 0x7f0800c7;

    public static int ic_launcher_foreground = 0x7f0800c8;

    public static int ic_launcher_pro = 0x7f0800c9;

    public static int ic_launcher_pro1_foreground = 0x7f0800ca;

    public static int ic_launcher_pro_foreground = 0x7f0800cb;

    public static int ic_launcher_red_foreground = 0x7f0800cc;

    public static int ic_notify = 0x7f0800d5;

    public static int ic_qr_scn = 0x7f0800d9;

    public static int img_airport = 0x7f0800de;

    public static int img_arrive = 0x7f0800df;

    public static int img_bike = 0x7f0800e0;

    public static int img_book = 0x7f0800e1;

    public static int img_bright = 0x7f0800e2;

    public static int img_car = 0x7f0800e3;

    public static int img_chair = 0x7f0800e4;

    public static int img_coffee = 0x7f0800e5;

    public static int img_cooking = 0x7f0800e6;

    public static int img_default = 0x7f0800e7;

    public static int img_develop = 0x7f0800e8;

    public static int img_dining = 0x7f0800e9;

    public static int img_game = 0x7f0800ea;

    public static int img_goodmood = 0x7f0800eb;

    public static int img_goout = 0x7f0800ec;

    public static int img_home = 0x7f0800ed;

    public static int img_http_actions = 0x7f0800ee;

    public static int img_meeting = 0x7f0800ef;

    public static int img_next = 0x7f0800f0;

    public static int img_night = 0x7f0800f1;

    public static int img_out = 0x7f0800f2;

    public static int img_running = 0x7f0800f3;

    public static int img_side_mode = 0x7f0800f4;

    public static int img_smarthings = 0x7f0800f5;

    public static int img_start = 0x7f0800f6;

    public static int img_stay = 0x7f0800f7;

    public static int img_storm = 0x7f0800f8;

    public static int img_today = 0x7f0800f9;

    public static int img_turbo = 0x7f0800fa;

    public static int img_tv = 0x7f0800fb;

    public static int img_with_laptop = 0x7f0800fc;

    public static int img_work = 0x7f0800fd;

    public static int sharp_info = 0x7f0800fe;

    public static int sharp_task_alt = 0x7f0800ff;

    private drawable() {}
  }

  public static final class id {
    public static int FirstFragment = 0x7f090005;

    public static int SecondFragment = 0x7f09000d;

    public static int actionListText = 0x7f090032;

    public static int actionListTextList = 0x7f090033;

    public static int action_FirstFragment_to_SecondFragment = 0x7f090034;

    public static int action_SecondFragment_to_FirstFragment = 0x7f090035;

    public static int action_add = 0x7f090036;

    public static int action_add_computer = 0x7f090037;

    public static int action_add_device_action = 0x7f090038;

    public static int action_add_helper = 0x7f090039;

    public static int action_add_status = 0x7f09003a;

    public static int action_advanced_settings = 0x7f09003b;

    public static int action_auto_remove = 0x7f09003c;

    public static int action_clear_all = 0x7f090044;

    public static int action_cloud = 0x7f090045;

    public static int action_computer = 0x7f090046;

    public static int action_device_action = 0x7f090049;

    public static int action_export = 0x7f09004b;

    public static int action_http_api = 0x7f09004c;

    public static int action_import = 0x7f09004e;

    public static int action_local_notify = 0x7f09004f;

    public static int action_nfc_tags = 0x7f090055;

    public static int action_note_device_action = 0x7f090056;

    public static int action_note_device_status = 0x7f090057;

    public static int action_note_wol = 0x7f090058;

    public static int action_restore = 0x7f090059;

    public static int action_restore_from_cloud = 0x7f09005a;

    public static int action_scenes = 0x7f09005b;

    public static int action_settings = 0x7f09005c;

    public static int action_smarthings = 0x7f09005d;

    public static int action_task = 0x7f09005e;

    public static int app_bar = 0x7f09006c;

    public static int appbar = 0x7f09006d;

    public static int bottom_app_bar = 0x7f09007b;

    public static int btnBackup = 0x7f09007d;

    public static int btnDevices = 0x7f090080;

    public static int btnEncryptPassword = 0x7f090081;

    public static int btnLogout = 0x7f090082;

    public static int btnRestore = 0x7f090084;

    public static int btn_change_language = 0x7f090087;

    public static int btn_exit_app = 0x7f090088;

    public static int btn_import = 0x7f09008a;

    public static int btn_open_notify_settings = 0x7f09008c;

    public static int btn_other_settings = 0x7f09008d;

    public static int btn_save = 0x7f09008e;

    public static int btn_select_icon = 0x7f09008f;

    public static int button_1 = 0x7f090093;

    public static int button_2 = 0x7f090094;

    public static int button_3 = 0x7f090095;

    public static int button_4 = 0x7f090096;

    public static int button_end_time = 0x7f090097;

    public static int button_first = 0x7f090098;

    public static int button_second = 0x7f090099;

    public static int button_start_time = 0x7f09009d;

    public static int card_view = 0x7f0900a0;

    public static int card_warning = 0x7f0900a1;

    public static int check_box = 0x7f0900a9;

    public static int checkbox_autoremove = 0x7f0900ab;

    public static int chipGroup = 0x7f0900ad;

    public static int collapsing_layout = 0x7f0900b5;

    public static int customerSpinnerLayout = 0x7f0900c4;

    public static int customerTextView = 0x7f0900c5;

    public static int editTextActionName = 0x7f0900e7;

    public static int editTextBearer = 0x7f0900e8;

    public static int editTextFilter = 0x7f0900e9;

    public static int editTextId = 0x7f0900ea;

    public static int editTextJsonData = 0x7f0900eb;

    public static int editTextMessage = 0x7f0900ec;

    public static int editTextName = 0x7f0900ed;

    public static int editTextTriggerName = 0x7f0900ee;

    public static int editTextUrl = 0x7f0900ef;

    public static int fab = 0x7f0900fa;

    public static int fragment_other_settings = 0x7f09010c;

    public static int iconSpinnerLayout = 0x7f09012f;

    public static int iconTextView = 0x7f090130;

    public static int icon_view = 0x7f090134;

    public static int image = 0x7f090135;

    public static int layout_main = 0x7f090144;

    public static int main_layout = 0x7f090151;

    public static int nav_graph = 0x7f090190;

    public static int nav_graph2 = 0x7f090191;

    public static int nav_host_fragment_content_local_notify = 0x7f090193;

    public static int password_show = 0x7f0901ad;

    public static int progressBar = 0x7f0901ba;

    public static int recycleView = 0x7f0901c0;

    public static int recycler = 0x7f0901c1;

    public static int recycler_view = 0x7f0901c2;

    public static int recycler_view_list = 0x7f0901c3;

    public static int swichAltWakeLock = 0x7f09021e;

    public static int swichPush = 0x7f09021f;

    public static int swichShowNotify = 0x7f090220;

    public static int swichToggleSync = 0x7f090221;

    public static int swipe_refresh = 0x7f090222;

    public static int switchJsonPost = 0x7f090223;

    public static int switch_finish_when_done = 0x7f090225;

    public static int switch_show_confirm = 0x7f090226;

    public static int textEmail = 0x7f090237;

    public static int textField = 0x7f090239;

    public static int textName = 0x7f09023a;

    public static int textPassword = 0x7f09023b;

    public static int textTitleCompact = 0x7f090240;

    public static int textView = 0x7f090242;

    public static int textView1 = 0x7f090243;

    public static int textView2 = 0x7f090246;

    public static int text_computer_ip = 0x7f09024b;

    public static int text_computer_mac = 0x7f09024c;

    public static int text_computer_name = 0x7f09024d;

    public static int text_notify_text = 0x7f090251;

    public static int text_notify_title = 0x7f090252;

    public static int text_scenes_name = 0x7f090254;

    public static int textview_first = 0x7f09025b;

    public static int textview_second = 0x7f09025c;

    public static int toolbar = 0x7f090262;

    private id() {}
  }

  public static final class layout {
    public static int activity_dashboard = 0x7f0c001c;

    public static int activity_device_action_manage = 0x7f0c001d;

    public static int activity_device_settings = 0x7f0c001e;

    public static int activity_foxgram = 0x7f0c001f;

    public static int activity_http_action = 0x7f0c0020;

    public static int activity_local_notify = 0x7f0c0021;

    public static int activity_main = 0x7f0c0022;

    public static int activity_notify_task = 0x7f0c0023;

    public static int activity_other_settings = 0x7f0c0024;

    public static int activity_scenes_manage = 0x7f0c0025;

    public static int activity_settings = 0x7f0c0026;

    public static int activity_status_manage = 0x7f0c0027;

    public static int activity_sync_settings = 0x7f0c0028;

    public static int activity_tags_manage = 0x7f0c0029;

    public static int activity_unlock = 0x7f0c002b;

    public static int activity_wol_computer_manage = 0x7f0c002a;

    public static int content_local_notify = 0x7f0c002d;

    public static int dashboard_item = 0x7f0c002f;

    public static int dashboard_item_small = 0x7f0c0030;

    public static int dialog_add_action = 0x7f0c0040;

    public static int dialog_add_auto_remove = 0x7f0c0041;

    public static int dialog_add_dash_item = 0x7f0c0042;

    public static int dialog_add_device_action = 0x7f0c0043;

    public static int dialog_add_helper = 0x7f0c0044;

    public static int dialog_add_http_api = 0x7f0c0045;

    public static int dialog_add_icon = 0x7f0c0046;

    public static int dialog_add_local_notify = 0x7f0c0047;

    public static int dialog_add_quick_message = 0x7f0c0048;

    public static int dialog_add_scenes = 0x7f0c0049;

    public static int dialog_add_status = 0x7f0c004a;

    public static int dialog_add_wol_computer = 0x7f0c004b;

    public static int dialog_select_action = 0x7f0c004d;

    public static int dialog_select_scenes = 0x7f0c004e;

    public static int fragment_first = 0x7f0c0050;

    public static int fragment_second = 0x7f0c0051;

    public static int icon_scenes = 0x7f0c0073;

    public static int item_action_picker = 0x7f0c0075;

    public static int item_nfc_tag = 0x7f0c0076;

    public static int item_scenes = 0x7f0c0077;

    public static int item_scenes_picker = 0x7f0c0078;

    public static int item_suggests = 0x7f0c007a;

    public static int item_task = 0x7f0c0079;

    public static int items_board = 0x7f0c007b;

    public static int items_board_zflip = 0x7f0c007c;

    public static int layout_dialog_simple_lock = 0x7f0c007e;

    public static int modal_encrypt_password = 0x7f0c0093;

    public static int modal_select_app_icon = 0x7f0c0094;

    private layout() {}
  }

  public static final class menu {
    public static int menu_dashboard = 0x7f0e0002;

    public static int menu_device_action = 0x7f0e0003;

    public static int menu_http_action = 0x7f0e0004;

    public static int menu_local_notify = 0x7f0e0005;

    public static int menu_main = 0x7f0e0006;

    public static int menu_msg = 0x7f0e0007;

    public static int menu_notify_task = 0x7f0e0008;

    public static int menu_scenes = 0x7f0e0009;

    public static int menu_settings = 0x7f0e000a;

    public static int menu_status = 0x7f0e000b;

    public static int menu_tags = 0x7f0e000c;

    public static int menu_wol_action = 0x7f0e000d;

    private menu() {}
  }

  public static final class mipmap {
    public static int ic_launcher = 0x7f0f0001;

    public static int ic_launcher1 = 0x7f0f0002;

    public static int ic_launcher1_round = 0x7f0f0003;

    public static int ic_launcher_pro = 0x7f0f0004;

    public static int ic_launcher_pro1 = 0x7f0f0005;

    public static int ic_launcher_pro1_round = 0x7f0f0006;

    public static int ic_launcher_pro_round = 0x7f0f0007;

    public static int ic_launcher_red = 0x7f0f0008;

    public static int ic_launcher_red_round = 0x7f0f0009;

    public static int ic_launcher_round = 0x7f0f000a;

    private mipmap() {}
  }

  public static final class navigation {
    public static int nav_graph = 0x7f100000;

    public static int nav_graph2 = 0x7f100001;

    private navigation() {}
  }

  public static final class string {
    public static int action = 0x7f13001b;

    public static int action_settings = 0x7f13001c;

    public static int add_device_action = 0x7f13001d;

    public static int add_status = 0x7f13001e;

    public static int app_name = 0x7f130021;

    public static int clear = 0x7f130036;

    public static int conf_allow_dashboard_notify = 0x7f13004c;

    public static int conf_bug_report = 0x7f13004d;

    public static int conf_device_name = 0x7f130051;

    public static int conf_force_light = 0x7f130052;

    public static int conf_show_smartthing_icon = 0x7f130053;

    public static int contact_us = 0x7f130054;

    public static int contact_us_or_more_info = 0x7f130055;

    public static int device_action = 0x7f13005c;

    public static int device_actions_similar_to_device_states_however_you_will_not_be_able_to_set_the_status_icon = 0x7f13005d;

    public static int device_state_is_a_state_for_example_working_driving = 0x7f13005e;

    public static int device_status = 0x7f13005f;

    public static int export_file = 0x7f130063;

    public static int first_fragment_label = 0x7f130069;

    public static int gcm_defaultSenderId = 0x7f13006b;

    public static int google_api_key = 0x7f13006d;

    public static int google_app_id = 0x7f13006e;

    public static int google_crash_reporting_api_key = 0x7f13006f;

    public static int google_storage_bucket = 0x7f130070;

    public static int hello_first_fragment = 0x7f130072;

    public static int hello_second_fragment = 0x7f130073;

    public static int import_file = 0x7f1300b3;

    public static int info = 0x7f1300b4;

    public static int lorem_ipsum = 0x7f1300bb;

    public static int msg_acra_comment_prompt = 0x7f1300e2;

    public static int msg_acra_dialog = 0x7f1300e3;

    public static int msg_acra_email_prompt = 0x7f1300e4;

    public static int next = 0x7f130127;

    public static int notification_switch = 0x7f130129;

    public static int open_zalroria_play_store_profile = 0x7f13012c;

    public static int open_website_and_contact_us = 0x7f13012d;

    public static int previous = 0x7f130134;

    public static int project_id = 0x7f130136;

    public static int rename = 0x7f130138;

    public static int restore_from_cloud = 0x7f130139;

    public static int second_fragment_label = 0x7f13013e;

    public static int status = 0x7f130146;

    public static int view_app_update_from_play_store = 0x7f130152;

    public static int view_update = 0x7f130155;

    public static int what_s_device_action = 0x7f130156;

    public static int what_s_device_status = 0x7f130157;

    private string() {}
  }

  public static final class style {
    public static int Base_Theme = 0x7f140049;

    public static int Theme = 0x7f14022f;

    public static int arca_dialog = 0x7f14047c;

    private style() {}
  }

  public static final class xml {
    public static int accessoryservices = 0x7f160000;

    public static int locales_config = 0x7f160005;

    public static int nfc_filter = 0x7f160006;

    public static int settings = 0x7f16000a;

    private xml() {}
  }
}
