-- jiatingbao.db 的表结构与预置数据。DBManager 在表不存在时建表，并只为新建的表执行其 insert。
-- 每条语句以行尾的分号结束；以 -- 开头的行是注释。

create table user (id text, j_username text, j_password text, j_checkcode text, j_name text, j_sex text, j_roleid text, j_reccode text, latlon text, citycode text, j_birthday integer, j_qq text, j_email text, province text, city text, address text, devicetype text, deviceid text, pushchannelid text, pushuserid text, autologin integer, j_bivalue integer, switchpush integer, switchroute text, switchgps text, logo text, openfyid text, distruct text, gradevalue integer, j_majia text, usertoken text, bwcount integer, fyunreadcount integer, ercodeurl text, newfymsgcount integer, newmsgcount integer, fontsize integer);

create table fy_family (id text, fyflag integer, name text, logo text, uniquename text, userid text, fytype text, intro text, imid text, adddate integer, address text, location text, childids text, province text, city text, district text, citycode text, unreadfilecount integer, unreadnoticecount integer, unreadphotocount integer, unreadvideocount integer, tofytype text, bwcount integer, bwcommentcount integer, username text, userlogo text, ercodelogo text, klstate text, klcode text);

create table fy_family_users (fyid text, userid text, username text, userlogo text, telno text, sex text, mjname text, shipid text, shipusername text, birthday integer, userstate text);

create table fy_media (fyid text, type integer, typeid text, name text, userid text, adddate integer, sortdate integer);

create table bw_base (bwid text, richdata text, adddate integer);

create table bw_notify (bwid text, richdata text, adddate integer);

create table alarm_info (id text, userid text, alarmrepeat text, alarmself integer, alarmdate text, alarmtime text, alarmusertype text, alarmuserids text, alarmusernames text, alarmringpath text, content text, adddate integer, state integer, lastalarmdate integer);

create table event_tj (eventid text, userid text, citycode text, deviceinfo text, devicetype text, appversion text, phonestart integer, phoneend integer, webstart integer, webend integer, adddate integer, sucflag integer);

create table zhiding (id text, typevalue text, info text, adddate integer);

create table vaccine_child (userid text, monthv integer, vaccineids text, acttime integer, alarm integer, adddate integer);

create table tongxunlu (phone text, name text, sex text, info text);

create table im_duanyu (id text, content text, adddate integer, sortindex integer);

create table media_cache (id text, localpath text, adddate integer);

-- 地区：省(1)、市(2)、区县(3)，顶级的 parent_id 为 0
create table region (id text, parent_id text, level_value integer, name text, sort_index integer);
insert into region values ('110000', '0', 1, '北京市', 1);
insert into region values ('110100', '110000', 2, '北京市', 1);
insert into region values ('110101', '110100', 3, '东城区', 1);
insert into region values ('110105', '110100', 3, '朝阳区', 2);
insert into region values ('330000', '0', 1, '浙江省', 2);
insert into region values ('330100', '330000', 2, '杭州市', 1);
insert into region values ('330106', '330100', 3, '西湖区', 1);
insert into region values ('330200', '330000', 2, '宁波市', 2);
insert into region values ('440000', '0', 1, '广东省', 3);
insert into region values ('440100', '440000', 2, '广州市', 1);
insert into region values ('440300', '440000', 2, '深圳市', 2);

-- 儿童身高体重参考范围（按月龄升序；kg0/kg1、cm0/cm1 为下限/上限，约 -2SD～+2SD）
create table sgtz_bz (id text, monthv integer, nankg0 text, nankg1 text, nancm0 text, nancm1 text, nvkg0 text, nvkg1 text, nvcm0 text, nvcm1 text);
insert into sgtz_bz values ('bz00', 0, '2.5', '4.4', '46.1', '53.7', '2.4', '4.2', '45.4', '52.9');
insert into sgtz_bz values ('bz01', 1, '3.4', '5.8', '50.8', '58.6', '3.2', '5.5', '49.8', '57.6');
insert into sgtz_bz values ('bz02', 2, '4.3', '7.1', '54.4', '62.4', '3.9', '6.6', '53.0', '61.1');
insert into sgtz_bz values ('bz03', 3, '5.0', '8.0', '57.3', '65.5', '4.5', '7.5', '55.6', '64.0');
insert into sgtz_bz values ('bz06', 6, '6.4', '9.8', '63.3', '71.9', '5.7', '9.3', '61.2', '70.3');
insert into sgtz_bz values ('bz09', 9, '7.1', '10.9', '67.5', '76.5', '6.5', '10.5', '65.3', '75.0');
insert into sgtz_bz values ('bz12', 12, '7.7', '12.0', '71.0', '80.5', '7.0', '11.5', '68.9', '79.2');
insert into sgtz_bz values ('bz18', 18, '8.8', '13.7', '76.9', '87.7', '8.1', '13.2', '74.9', '86.5');
insert into sgtz_bz values ('bz24', 24, '9.7', '15.3', '81.7', '93.9', '9.0', '14.8', '80.0', '92.9');
insert into sgtz_bz values ('bz36', 36, '11.3', '18.3', '88.7', '103.5', '10.8', '18.1', '87.4', '102.7');
insert into sgtz_bz values ('bz48', 48, '12.7', '21.2', '94.9', '111.7', '12.3', '21.5', '94.1', '111.3');
insert into sgtz_bz values ('bz60', 60, '14.1', '24.2', '100.7', '119.2', '13.7', '24.9', '99.9', '118.9');
insert into sgtz_bz values ('bz72', 72, '15.9', '27.1', '106.1', '125.8', '15.3', '27.8', '104.9', '125.4');

-- 儿童免疫接种程序（monthv 为月龄，每个月龄最多 3 种）
create table vaccine (id text, monthv integer, name text, comment text, description text);
insert into vaccine values ('v01', 0, '乙肝疫苗', '第1针', '预防乙型病毒性肝炎，出生后24小时内接种。');
insert into vaccine values ('v02', 0, '卡介苗', '', '预防结核病，出生时接种。');
insert into vaccine values ('v03', 1, '乙肝疫苗', '第2针', '预防乙型病毒性肝炎。');
insert into vaccine values ('v04', 2, '脊灰疫苗', '第1剂', '预防脊髓灰质炎（小儿麻痹）。');
insert into vaccine values ('v05', 3, '脊灰疫苗', '第2剂', '预防脊髓灰质炎（小儿麻痹）。');
insert into vaccine values ('v06', 3, '百白破疫苗', '第1针', '预防百日咳、白喉、破伤风。');
insert into vaccine values ('v07', 4, '脊灰疫苗', '第3剂', '预防脊髓灰质炎（小儿麻痹）。');
insert into vaccine values ('v08', 4, '百白破疫苗', '第2针', '预防百日咳、白喉、破伤风。');
insert into vaccine values ('v09', 5, '百白破疫苗', '第3针', '预防百日咳、白喉、破伤风。');
insert into vaccine values ('v10', 6, '乙肝疫苗', '第3针', '预防乙型病毒性肝炎。');
insert into vaccine values ('v11', 6, 'A群流脑疫苗', '第1针', '预防流行性脑脊髓膜炎。');
insert into vaccine values ('v12', 8, '麻风疫苗', '', '预防麻疹、风疹。');
insert into vaccine values ('v13', 8, '乙脑减毒活疫苗', '第1针', '预防流行性乙型脑炎。');
insert into vaccine values ('v14', 9, 'A群流脑疫苗', '第2针', '预防流行性脑脊髓膜炎。');
insert into vaccine values ('v15', 18, '百白破疫苗', '加强', '预防百日咳、白喉、破伤风。');
insert into vaccine values ('v16', 18, '麻腮风疫苗', '', '预防麻疹、流行性腮腺炎、风疹。');
insert into vaccine values ('v17', 18, '甲肝减毒活疫苗', '', '预防甲型病毒性肝炎。');
insert into vaccine values ('v18', 24, '乙脑减毒活疫苗', '第2针', '预防流行性乙型脑炎。');
insert into vaccine values ('v19', 36, 'A+C流脑疫苗', '第1针', '预防流行性脑脊髓膜炎。');
insert into vaccine values ('v20', 48, '脊灰疫苗', '加强', '预防脊髓灰质炎（小儿麻痹）。');
insert into vaccine values ('v21', 72, '白破疫苗', '', '预防白喉、破伤风。');
insert into vaccine values ('v22', 72, 'A+C流脑疫苗', '第2针', '预防流行性脑脊髓膜炎。');
