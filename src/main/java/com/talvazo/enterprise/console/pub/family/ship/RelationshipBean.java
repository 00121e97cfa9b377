/*
 * Defines a fixed table of family relationships as public static final instances. Each entry holds
 * an id, a display name, a sex code, the ids of the relationships that answer it from the other
 * side, and a sort position. byId and getAll find entries by reflecting over the class's own
 * fields. getName and getSpecficRelationshipBean build on byId and fall back to qinqi when a
 * lookup fails or is ambiguous. The getOpen* methods return small hand-picked lists filtered by
 * sex, and each call builds a new list.
 */
package com.talvazo.enterprise.console.pub.family.ship;

import com.talvazo.enterprise.console.buz.core.util.StringUtil;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * @Description 成员关系
 * 
 */
public class RelationshipBean implements Serializable {

	/**
	 * Every public static final RelationshipBean declared below is one table entry. byId and
	 * getAll discover entries by reflection, so adding an entry only needs a new constant of this
	 * type with its own id and sortIndex.
	 */
	private static final long serialVersionUID = 1L;
	/************************** 成员关系映射表 ************************************************************/
	/**
	 * 老公
	 */
	public static final RelationshipBean laogong = new RelationshipBean("laogong", "老公", 1, new String[] { "laopo" }, 1);
	/**
	 * 老婆
	 */
	public static final RelationshipBean laopo = new RelationshipBean("laopo", "老婆", 0, new String[] { "laogong" }, 2);
	/**
	 * 爸爸
	 */
	public static final RelationshipBean baba = new RelationshipBean("baba", "爸爸", 1, new String[] { "erzi", "nver" }, 3);
	/**
	 * 妈妈
	 */
	public static final RelationshipBean mama = new RelationshipBean("mama", "妈妈", 0, new String[] { "erzi", "nver" }, 4);
	/**
	 * 爷爷
	 */
	public static final RelationshipBean yeye = new RelationshipBean("yeye", "爷爷", 1, new String[] { "sunzi", "sunnv" }, 5);
	/**
	 * 奶奶
	 */
	public static final RelationshipBean nainai = new RelationshipBean("nainai", "奶奶", 0, new String[] { "sunzi", "sunnv" }, 6);
	/**
	 * 儿子
	 */
	public static final RelationshipBean erzi = new RelationshipBean("erzi", "儿子", 1, new String[] { "baba", "mama" }, 7);
	/**
	 * 女儿
	 */
	public static final RelationshipBean nver = new RelationshipBean("nver", "女儿", 0, new String[] { "baba", "mama" }, 8);
	/**
	 * 孙子
	 */
	public static final RelationshipBean sunzi = new RelationshipBean("sunzi", "孙子", 1, new String[] { "yeye", "nainai" }, 9);
	/**
	 * 孙女
	 */
	public static final RelationshipBean sunnv = new RelationshipBean("sunnv", "孙女", 0, new String[] { "yeye", "nainai" }, 10);
	/**
	 * 孙女婿
	 */
	public static final RelationshipBean sunnvxu = new RelationshipBean("sunnvxu", "孙女婿", 1, new String[] { "yeye", "nainai" }, 11);
	/**
	 * 外公
	 */
	public static final RelationshipBean waigong = new RelationshipBean("waigong", "外公", 1, new String[] { "waisun", "waisunnv" }, 12);
	/**
	 * 外婆
	 */
	public static final RelationshipBean waipo = new RelationshipBean("waipo", "外婆", 0, new String[] { "waisun", "waisunnv" }, 13);
	/**
	 * 外孙
	 */
	public static final RelationshipBean waisun = new RelationshipBean("waisun", "外孙", 1, new String[] { "waigong", "waipo" }, 14);
	/**
	 * 外孙女
	 */
	public static final RelationshipBean waisunnv = new RelationshipBean("waisunnv", "外孙女", 0, new String[] { "waigong", "waipo" }, 15);
	/**
	 * 外孙女婿
	 */
	public static final RelationshipBean waisunnvxu = new RelationshipBean("waisunnvxu", "外孙女婿", 1, new String[] { "waigong", "waipo" }, 16);
	/**
	 * 外孙媳
	 */
	public static final RelationshipBean waisunxi = new RelationshipBean("waisunxi", "外孙媳", 0, new String[] { "waigong", "waipo" }, 17);
	/**
	 * 哥哥
	 */
	public static final RelationshipBean gege = new RelationshipBean("gege", "哥哥", 1, new String[] { "didi", "meimei" }, 18);
	/**
	 * 姐姐
	 */
	public static final RelationshipBean jiejie = new RelationshipBean("jiejie", "姐姐", 0, new String[] { "didi", "meimei" }, 19);

	/**
	 * 嫂子
	 */
	public static final RelationshipBean saozi = new RelationshipBean("saozi", "嫂子", 0, new String[] { "didi", "dimei" }, 20);

	/**
	 * 弟妹
	 */
	public static final RelationshipBean dimei = new RelationshipBean("dimei", "弟妹", 0, new String[] { "gege", "saozi" }, 21);
	/**
	 * 弟弟
	 */
	public static final RelationshipBean didi = new RelationshipBean("didi", "弟弟", 1, new String[] { "gege", "jiejie" }, 22);

	/**
	 * 妹妹
	 */

	public static final RelationshipBean meimei = new RelationshipBean("meimei", "妹妹", 0, new String[] { "gege", "jiejie" }, 23);
	/**
	 * 公公
	 */
	public static final RelationshipBean gonggong = new RelationshipBean("gonggong", "公公", 1, new String[] { "erxi" }, 24);
	/**
	 * 婆婆
	 */
	public static final RelationshipBean popo = new RelationshipBean("popo", "婆婆", 0, new String[] { "erxi" }, 25);
	/**
	 * 岳父
	 */
	public static final RelationshipBean yuefu = new RelationshipBean("yuefu", "岳父", 1, new String[] { "nvxu" }, 26);
	/**
	 * 岳母
	 */
	public static final RelationshipBean yuemu = new RelationshipBean("yuemu", "岳母", 0, new String[] { "nvxu" }, 27);
	/**
	 * 女婿
	 */
	public static final RelationshipBean nvxu = new RelationshipBean("nvxu", "女婿", 1, new String[] { "yuefu", "yuemu" }, 28);
	/**
	 * 儿媳
	 */
	public static final RelationshipBean erxi = new RelationshipBean("erxi", "儿媳", 0, new String[] { "gonggong", "popo" }, 29);
	/**
	 * 孙媳
	 */
	public static final RelationshipBean sunxi = new RelationshipBean("sunxi", "孙媳", 0, new String[] { "yeye", "nainai" }, 30);
	/**
	 * 姐夫
	 */
	public static final RelationshipBean jiefu = new RelationshipBean("jiefu", "姐夫", 1, new String[] { "didi", "meimei" }, 31);
	/**
	 * 妹夫
	 */
	public static final RelationshipBean meifu = new RelationshipBean("meifu", "妹夫", 1, new String[] { "gege", "jiejie" }, 32);

	/**
	 * 堂兄
	 */
	public static final RelationshipBean tangxiong = new RelationshipBean("tangxiong", "堂兄", 1, new String[] { "tangdi", "tangmei", "tangdimei", "tangmeifu" }, 33);
	/**
	 * 堂姐
	 */
	public static final RelationshipBean tangjie = new RelationshipBean("tangjie", "堂姐", 0, new String[] { "tangdi", "tangmei", "tangdimei", "tangmeifu" }, 34);
	/**
	 * 堂嫂
	 */
	public static final RelationshipBean tangsao = new RelationshipBean("tangsao", "堂嫂", 0, new String[] { "tangdi", "tangmei", "tangdimei", "tangmeifu" }, 35);
	/**
	 * 堂姐夫
	 */
	public static final RelationshipBean tangjiefu = new RelationshipBean("tangjiefu", "堂姐夫", 1, new String[] { "tangdi", "tangmei", "tangdimei", "tangmeifu" }, 36);

	/**
	 * 堂弟
	 */
	public static final RelationshipBean tangdi = new RelationshipBean("tangdi", "堂弟", 1, new String[] { "tangxiong", "tangjie", "tangsao", "tangjiefu" }, 37);
	/**
	 * 堂妹
	 */
	public static final RelationshipBean tangmei = new RelationshipBean("tangmei", "堂妹", 0, new String[] { "tangxiong", "tangjie", "tangsao", "tangjiefu" }, 38);
	/**
	 * 堂弟妹
	 */
	public static final RelationshipBean tangdimei = new RelationshipBean("tangdimei", "堂弟妹", 0, new String[] { "tangxiong", "tangjie", "tangsao", "tangjiefu" }, 39);
	/**
	 * 堂妹夫
	 */
	public static final RelationshipBean tangmeifu = new RelationshipBean("tangmeifu", "堂妹夫", 1, new String[] { "tangxiong", "tangjie", "tangsao", "tangjiefu" }, 40);

	/**
	 * 表哥
	 */
	public static final RelationshipBean biaoge = new RelationshipBean("biaoge", "表哥", 1, new String[] { "biaodi", "biaomei", "biaodimei", "biaomeifu" }, 41);
	/**
	 * 表姐
	 */
	public static final RelationshipBean biaojie = new RelationshipBean("biaojie", "表姐", 0, new String[] { "biaodi", "biaomei", "biaodimei", "biaomeifu" }, 42);
	/**
	 * 表嫂
	 */
	public static final RelationshipBean biaosao = new RelationshipBean("biaosao", "表嫂", 0, new String[] { "biaodi", "biaomei", "biaodimei", "biaomeifu" }, 43);
	/**
	 * 表姐夫
	 */
	public static final RelationshipBean biaojiefu = new RelationshipBean("biaojiefu", "表姐夫", 1, new String[] { "biaodi", "biaomei", "biaodimei", "biaomeifu" }, 44);

	/**
	 * 表弟
	 */
	public static final RelationshipBean biaodi = new RelationshipBean("biaodi", "表弟", 1, new String[] { "biaoge", "biaojie", "biaosao", "biaojiefu" }, 45);
	/**
	 * 表妹
	 */
	public static final RelationshipBean biaomei = new RelationshipBean("biaomei", "表妹", 0, new String[] { "biaoge", "biaojie", "biaosao", "biaojiefu" }, 46);
	/**
	 * 表弟妹
	 */
	public static final RelationshipBean biaodimei = new RelationshipBean("biaodimei", "表弟妹", 0, new String[] { "biaoge", "biaojie", "biaosao", "biaojiefu" }, 47);
	/**
	 * 表妹夫
	 */
	public static final RelationshipBean biaomeifu = new RelationshipBean("biaomeifu", "表妹夫", 1, new String[] { "biaoge", "biaojie", "biaosao", "biaojiefu" }, 48);

	/**
	 * 伯父
	 */
	public static final RelationshipBean bofu = new RelationshipBean("bofu", "伯父", 1, new String[] { "zhizi", "zhinv", "zhixi", "zhinvxu" }, 49);
	/**
	 * 伯母
	 */
	public static final RelationshipBean bomu = new RelationshipBean("bomu", "伯母", 0, new String[] { "zhizi", "zhinv", "zhixi", "zhinvxu" }, 50);
	/**
	 * 叔父
	 */
	public static final RelationshipBean shufu = new RelationshipBean("shufu", "叔父", 1, new String[] { "zhizi", "zhinv", "zhixi", "zhinvxu" }, 51);

	/**
	 * 叔母
	 */
	public static final RelationshipBean shumu = new RelationshipBean("shumu", "叔母", 0, new String[] { "zhizi", "zhinv", "zhixi", "zhinvxu" }, 52);
	/**
	 * 姑父
	 */
	public static final RelationshipBean gufu = new RelationshipBean("gufu", "姑父", 1, new String[] { "zhizi", "zhinv", "zhixi", "zhinvxu" }, 53);
	/**
	 * 姑姑
	 */
	public static final RelationshipBean gugu = new RelationshipBean("gugu", "姑姑", 0, new String[] { "zhizi", "zhinv", "zhixi", "zhinvxu" }, 54);

	/**
	 * 舅舅
	 */
	public static final RelationshipBean jiujiu = new RelationshipBean("jiujiu", "舅舅", 1, new String[] { "waisheng", "waishengnv", "waishengxi", "waishengnvxu" }, 55);
	/**
	 * 舅母
	 */
	public static final RelationshipBean jiumu = new RelationshipBean("jiumu", "舅母", 0, new String[] { "waisheng", "waishengnv", "waishengxi", "waishengnvxu" }, 56);
	/**
	 * 姨父
	 */
	public static final RelationshipBean yifu = new RelationshipBean("yifu", "姨父", 1, new String[] { "waisheng", "waishengnv", "waishengxi", "waishengnvxu" }, 57);
	/**
	 * 姨母
	 */
	public static final RelationshipBean yimu = new RelationshipBean("yimu", "姨母", 0, new String[] { "waisheng", "waishengnv", "waishengxi", "waishengnvxu" }, 58);

	/**
	 * 侄子
	 */
	public static final RelationshipBean zhizi = new RelationshipBean("zhizi", "侄子", 1, new String[] { "bofu", "bomu", "shufu", "shumu", "gufu", "gugu" }, 59);
	/**
	 * 侄女
	 */
	public static final RelationshipBean zhinv = new RelationshipBean("zhinv", "侄女", 0, new String[] { "bofu", "bomu", "shufu", "shumu", "gufu", "gugu" }, 60);
	/**
	 * 侄媳
	 */
	public static final RelationshipBean zhixi = new RelationshipBean("zhixi", "侄媳", 0, new String[] { "bofu", "bomu", "shufu", "shumu", "gufu", "gugu" }, 61);
	/**
	 * 侄女婿
	 */
	public static final RelationshipBean zhinvxu = new RelationshipBean("zhinvxu", "侄女婿", 1, new String[] { "bofu", "bomu", "shufu", "shumu", "gufu", "gugu" }, 62);

	/**
	 * 外甥
	 */
	public static final RelationshipBean waisheng = new RelationshipBean("waisheng", "外甥", 1, new String[] { "jiujiu", "jiumu", "yifu", "yimu" }, 63);
	/**
	 * 外甥女
	 */
	public static final RelationshipBean waishengnv = new RelationshipBean("waishengnv", "外甥女", 0, new String[] { "jiujiu", "jiumu", "yifu", "yimu" }, 64);
	/**
	 * 外甥媳
	 */
	public static final RelationshipBean waishengxi = new RelationshipBean("waishengxi", "外甥媳", 0, new String[] { "jiujiu", "jiumu", "yifu", "yimu" }, 65);
	/**
	 * 外甥女婿
	 */
	public static final RelationshipBean waishengnvxu = new RelationshipBean("waishengnvxu", "外甥女婿", 1, new String[] { "jiujiu", "jiumu", "yifu", "yimu" }, 66);
	/**
	 * 亲家公
	 */
	public static final RelationshipBean qingjiagong = new RelationshipBean("qingjiagong", "亲家公", 1, new String[] { "baba", "mama", "yuefu", "yuemu" }, 67);
	/**
	 * 亲家母
	 */
	public static final RelationshipBean qingjiamu = new RelationshipBean("qingjiamu", "亲家母", 0, new String[] { "baba", "mama", "yuefu", "yuemu" }, 68);

	/**
	 * 亲戚
	 */
	public static final RelationshipBean qinqi = new RelationshipBean("qinqi", "亲戚", -1, new String[] {}, 69);
	/**
	 * Lookup key compared by byId. It equals the constant's field name for every entry here, but
	 * only this value is matched.
	 */
	private final String id;
	/**
	 * Display label. getName(String) returns it, or qinqi's label when the id is not found.
	 */
	private final String name;
	/**
	 * 1 on male entries such as laogong, 0 on female entries such as laopo, and -1 only on qinqi,
	 * which therefore appears in getAll(-1) but not in getAll(0) or getAll(1).
	 */
	private final int sex;
	/**
	 * Ids of the entries that describe the same tie seen from the other person, e.g. baba lists
	 * erzi and nver. getSpecficRelationshipBean resolves each one through byId.
	 */
	private final String[] shipids;
	/**
	 * Ordering key for getAll. The entries carry 1 through 69 in declaration order.
	 */
	private final int sortIndex;

	/**
	 * The only non-final field. Entries are shared constants, so a value set here is seen by every
	 * holder of that same constant.
	 */
	private int age;

	/**
	 * Private, so the constants in this class are the only instances.
	 */
	private RelationshipBean(String id, String name, int sex, String[] shipids, int sortIndex) {
		this.id = id;
		this.name = name;
		this.sex = sex;
		this.shipids = shipids;
		this.sortIndex = sortIndex;
	}

	/**
	 * @return String return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @return String return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return int return the sex
	 */
	public int getSex() {
		return sex;
	}

	/**
	 * @return String[] return the shipids
	 */
	public String[] getShipids() {
		// Returns the entry's own array rather than a copy, so writing into it changes the shared
		// constant.
		return shipids;
	}

	/**
	 * @return int return the sortIndex
	 */
	public int getSortIndex() {
		return sortIndex;
	}

	/**
	 * @return int return the age
	 */
	public int getAge() {
		return age;
	}

	/**
	 * @param age
	 *            the age to set
	 */
	public void setAge(int age) {
		this.age = age;
	}

	/**
	 * Linear reflective search. It scans every declared field on each call, and it is called once
	 * per counterpart id in getSpecficRelationshipBean.
	 */
	public final static RelationshipBean byId(String id) {
		String s = StringUtil.nvl(id);
		// An id that StringUtil.nvl turns into an empty string matches nothing and returns null
		// without scanning.
		if (s.length() == 0) {
			return null;
		}
		// getDeclaredFields also returns the private instance fields and serialVersionUID. The
		// modifier and type test below skips them and keeps only the table constants.
		Field[] fs = RelationshipBean.class.getDeclaredFields();
		for (Field f : fs) {
			int mod = f.getModifiers();
			if (Modifier.isStatic(mod) && Modifier.isPublic(mod) && Modifier.isFinal(mod) && f.getType().equals(RelationshipBean.class)) {
				f.setAccessible(true);
				RelationshipBean ac = null;
				try {
					// Static fields are read with a null receiver. If the read throws, ac stays
					// null and that field is skipped by the check below.
					ac = (RelationshipBean) f.get(null);
				} catch (Exception e) {
				}

				// Matching is exact and case-sensitive on the id string, e.g. "baba" finds baba
				// but "Baba" finds nothing.
				if (ac != null && ac.getId().equals(s)) {
					return ac;
				}
			}
		}
		// No entry matched. getName and getSpecficRelationshipBean turn this null into qinqi.
		return null;
	}

	/**
	 * 通过关系id获取关系名称
	 * 
	 * @param id
	 * @return
	 */
	public final static String getName(String id) {
		RelationshipBean bean = RelationshipBean.byId(id);
		// Unknown or empty ids yield qinqi's label instead of null, so callers always get a
		// displayable name.
		return bean == null ? qinqi.getName() : bean.getName();
	}

	/**
	 * 如果用户为基准的获取与其会有关系
	 * 
	 * @param id
	 *            关系ID
	 * @param sex
	 *            用户的性别
	 * @return
	 */
	public final static RelationshipBean getSpecficRelationshipBean(String id, int sex) {
		// Maps a relationship to its counterpart of the given sex. For example, baba with sex 1
		// checks erzi (1) and nver (0) and returns erzi.
		RelationshipBean bean = byId(id);
		if (bean == null) {
			// Unknown ids resolve to the generic entry rather than null.
			return RelationshipBean.qinqi;
		}

		String[] shipids = bean.getShipids();
		// Only qinqi has an empty shipids array here, so it maps to itself.
		if (shipids == null || shipids.length == 0) {
			return bean;
		}
		List<RelationshipBean> results = new ArrayList<RelationshipBean>();
		for (String tmpid : shipids) {
			// tmp is dereferenced without a null check, so every id listed in any shipids array
			// must name a defined constant.
			RelationshipBean tmp = byId(tmpid);
			if (tmp.getSex() == sex) {
				results.add(tmp);
			}
		}
		if (results.size() == 0) {
			// No counterpart has the requested sex, so the original entry is returned unchanged.
			// For example, gonggong with sex 1 only lists erxi (sex 0) and comes back as gonggong.
			return bean;
		}
		// Several counterparts of the same sex cannot be told apart, so the generic qinqi is
		// returned. For example, tangxiong with sex 0 matches tangmei and tangdimei.
		// With exactly one match the result is that match, e.g. laogong with sex 0 gives laopo.
		if (results.size() > 1) {
			return RelationshipBean.qinqi;
		} else {
			bean = results.get(0);
		}
		return bean;
	}

	/**
	 * 获取所有关系
	 * 
	 * @return
	 */
	public static List<RelationshipBean> getAll() {
		// Collects every table constant by reflection into a new list and orders it by sortIndex.
		// The result starts with laogong (1) and ends with qinqi (69).
		List<RelationshipBean> result = new ArrayList<RelationshipBean>();
		Field[] fs = RelationshipBean.class.getDeclaredFields();
		for (Field f : fs) {
			int mod = f.getModifiers();
			// Same filter as byId, so only the public static final RelationshipBean constants are
			// gathered.
			if (Modifier.isStatic(mod) && Modifier.isPublic(mod) && Modifier.isFinal(mod) && f.getType().equals(RelationshipBean.class)) {
				f.setAccessible(true);
				RelationshipBean ac = null;
				try {
					ac = (RelationshipBean) f.get(null);
				} catch (Exception e) {
				}
				result.add(ac);
			}
		}
		// The order of getDeclaredFields is not specified by the Java reflection API, so the
		// explicit sort is what makes the output order stable.
		Collections.sort(result, new Comparator<RelationshipBean>() {

			@Override
			public int compare(RelationshipBean o1, RelationshipBean o2) {
				// Subtraction cannot overflow because sortIndex values stay between 1 and 69.
				return o1.getSortIndex() - o2.getSortIndex();
			}

		});
		return result;
	}

	/**
	 * 获取指定性别的所有关系，性别为 -1 时返回全部
	 * 
	 * @return
	 */
	public static List<RelationshipBean> getAll(int sex) {
		// getAll returns a fresh list on each call, so returning it directly for -1 does not
		// expose shared state.
		List<RelationshipBean> tmp = getAll();
		if (sex == -1) {
			// -1 means no filter, and the result includes qinqi.
			return tmp;
		}
		List<RelationshipBean> result = new ArrayList<RelationshipBean>();
		for (RelationshipBean r : tmp) {
			// Only an exact match on sex is kept. With sex 0 the list keeps entries such as laopo
			// and mama and drops qinqi, whose sex is -1.
			if (r.getSex() == sex) {
				result.add(r);
			}
		}
		return result;
	}

	/**
	 * 获取指定性别可直接建立的关系
	 * 
	 * @param sex
	 * @return
	 */
	public static List<RelationshipBean> getOpenRelations(int sex) {
		List<RelationshipBean> result = null;
		if (sex == -1) {
			// -1 delegates to the no-argument overload, which returns all four entries in its own
			// order.
			return getOpenRelations();
		}
		result = new ArrayList<RelationshipBean>();
		// Sex 0 gets the female pair laopo and nver. Every other value, 1 or anything unexpected,
		// falls to the male pair.
		if (sex == 0) {
			result.add(laopo);

			result.add(nver);
		} else {
			result.add(laogong);
			result.add(erzi);
		}
		return result;
	}

	/**
	 * 获取指定性别的兄弟姐妹
	 * 
	 * @param sex
	 * @return
	 */
	public static List<RelationshipBean> getOpenXiongmeiRelations(int sex) {
		List<RelationshipBean> result = new ArrayList<RelationshipBean>();
		// -1 lists all four sibling entries, females first. A single sex narrows the list to the
		// matching pair.
		if (sex == -1) {
			result.add(jiejie);
			result.add(meimei);
			result.add(gege);
			result.add(didi);
		} else if (sex == 0) {
			result.add(jiejie);
			result.add(meimei);
		} else {
			result.add(gege);
			result.add(didi);
		}
		return result;
	}

	/**
	 * 获取指定性别的儿子，女儿
	 * 
	 * @param sex
	 * @return
	 */
	public static List<RelationshipBean> getOpenChildRelations(int sex) {
		List<RelationshipBean> result = new ArrayList<RelationshipBean>();
		// With no sex given, both child entries are returned with nver before erzi.
		if (sex == -1) {
			result.add(nver);
			result.add(erzi);
		} else if (sex == 0) {
			result.add(nver);
		} else {
			result.add(erzi);
		}
		return result;
	}

	/**
	 * 获取指定性别的爸爸,妈妈
	 * 
	 * @param sex
	 * @return
	 */
	public static List<RelationshipBean> getOpenBaMaRelations(int sex) {
		List<RelationshipBean> result = new ArrayList<RelationshipBean>();
		// The mother comes first when both parents are returned.
		if (sex == -1) {
			result.add(mama);
			result.add(baba);
		} else if (sex == 0) {
			result.add(mama);
		} else {
			result.add(baba);
		}
		return result;
	}

	/**
	 * 获取指定性别的夫妻
	 * 
	 * @param sex
	 * @return
	 */
	public static List<RelationshipBean> getOpenFuqiRelations(int sex) {
		List<RelationshipBean> result = new ArrayList<RelationshipBean>();
		// Unlike the sibling, child and parent lists, the male entry laogong comes first when both
		// are returned.
		if (sex == -1) {
			result.add(laogong);
			result.add(laopo);
		} else if (sex == 0) {
			result.add(laopo);
		} else {
			result.add(laogong);
		}
		return result;
	}

	/**
	 * 没有定义用户性别的情况下打开
	 * 
	 * @return
	 */
	public static List<RelationshipBean> getOpenRelations() {
		// Used when the user's sex is unknown. It lists both spouses before both children, which
		// differs from the female-first order of getOpenChildRelations(-1).
		List<RelationshipBean> result = new ArrayList<RelationshipBean>();
		result.add(laogong);
		result.add(laopo);
		result.add(erzi);
		result.add(nver);
		return result;
	}

}
