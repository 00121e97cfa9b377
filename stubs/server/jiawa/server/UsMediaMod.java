// Stand-in backend (stubs/server): usMedia, a user's uploaded voice and pictures (greeting cards use them by id).
package jiawa.server;

import com.talvazo.enterprise.console.buz.core.data.ProductImageContant;
import com.talvazo.enterprise.console.pub.constants.BooleanConstances;
import com.talvazo.enterprise.console.pub.constants.MediaTypeConstances;
import com.talvazo.enterprise.jy.service.baseinfo.po.UsMedia;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

final class UsMediaMod extends Mod {
	final List<UsMedia> media = new ArrayList<UsMedia>();

	UsMediaMod(Server server) {
		super(server, "usMedia");
		server.usMedia = this;
		on("uploadMedia", r -> {
			String uid = r.me().getId();
			List<UsMedia> l = new ArrayList<UsMedia>();
			for (Req.Part p : r.files("files")) {
				String ext = Store.ext(p.filename);
				boolean img = ext.matches("\\.(jpg|jpeg|png|gif|bmp|webp)");
				UsMedia m = new UsMedia();
				m.setId(Store.uuid());
				m.setUserid(uid);
				m.setCategoryid((img ? MediaTypeConstances.MEDIA_TYPE_IMAGE : ext.matches("\\.(mp4|3gp|avi|mov)")
						? MediaTypeConstances.MEDIA_TYPE_VIDEO : MediaTypeConstances.MEDIA_TYPE_VOICE).getId());
				m.setUrl(img ? s.saveImage(p, ProductImageContant.getBokerImagesDir(uid), 0).getSourceImagePath()
						: s.save(p, ProductImageContant.getBokerSoundDir(uid)));
				m.setUsestate(BooleanConstances.TRUE.getId());
				m.setSortIndex(media.size());
				m.setEditId(uid);
				m.setEditDate(new Timestamp(s.now()));
				media.add(m);
				l.add(m);
			}
			if (l.isEmpty()) {
				throw new Fail("没有上传的文件");
			}
			return l;
		});
	}

	UsMedia byId(String id) {
		return Store.first(media, m -> m.getId().equals(id));
	}
}
