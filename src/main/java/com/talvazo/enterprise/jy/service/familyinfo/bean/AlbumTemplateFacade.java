/*
 * Builds a fixed, class-wide list of six album templates once when the class loads and hands it
 * out through a static getter; the private constructor keeps anyone from creating instances.
 */
package com.talvazo.enterprise.jy.service.familyinfo.bean;

import java.util.ArrayList;
import java.util.List;

public class AlbumTemplateFacade {
	
	private static final List<AlbumTemplate> oneLst = new ArrayList<AlbumTemplate>();
	
    static {
    	AlbumTemplate t_1_1 = new AlbumTemplate("1_1","横");
    	AlbumTemplate t_1_2 = new AlbumTemplate("1_2","竖");
    	AlbumTemplate t_1_3 = new AlbumTemplate("1_3","正");
    	
    	AlbumTemplate t_2_1 = new AlbumTemplate("2_1","竖2");
    	AlbumTemplate t_2_2 = new AlbumTemplate("2_2","横2");
    	AlbumTemplate t_2_3 = new AlbumTemplate("2_3","竖1大1小");
    	oneLst.add(t_1_1);
    	oneLst.add(t_1_2);
    	oneLst.add(t_1_3);
    	oneLst.add(t_2_1);
    	oneLst.add(t_2_2);
    	oneLst.add(t_2_3);
    }
    
    private AlbumTemplateFacade(){
    	
    }

	/**
	 * Returns the shared list itself rather than a copy, so anything one caller adds or removes is
	 * seen by every later caller.
	 */
	public static List<AlbumTemplate> getOnelst() {
		return oneLst;
	}   

}
