// Stand-in backend (stubs/server): bgSound, the background music of the seed for records and albums.
package jiawa.server;

import com.talvazo.enterprise.console.pub.constants.BooleanConstances;
import com.talvazo.enterprise.jy.service.baseinfo.po.BgSound;

import java.util.Comparator;
import java.util.List;

final class BgSoundMod extends Mod {
	final List<BgSound> sounds;

	BgSoundMod(Server server) {
		super(server, "bgSound");
		sounds = s.seedList("bgSounds").toJavaList(BgSound.class);
		on("selectUsed", r -> {
			List<BgSound> l = Store.filter(sounds, b -> BooleanConstances.TRUE.getId().equals(b.getUsestate()));
			l.sort(Comparator.comparingInt(b -> b.getSortIndex() == null ? 0 : b.getSortIndex()));
			return l;
		});
		on("selectById", r -> {
			BgSound b = Store.first(sounds, x -> x.getId().equals(r.need("id")));
			if (b == null) {
				throw new Fail("音乐不存在");
			}
			return b;
		});
	}
}
