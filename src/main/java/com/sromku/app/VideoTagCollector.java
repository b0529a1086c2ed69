/*
 * Merges the tags of the given videos into a list without duplicates. Any video whose tag list is
 * null or empty, or starts with a null or empty tag, is skipped. The order comes from a HashSet,
 * so it is not fixed.
 */
package com.sromku.app;

import com.sromku.common.models.Video;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class VideoTagCollector
{
	private List<Video> videos = new ArrayList<>();

	public VideoTagCollector(List<Video> videos)
	{
		this.videos = videos;
	}

	public List<String> getTags()
	{
		Set<String> uniqueTags = new HashSet<>();
		for (Video video : videos)
		{
			List<String> theseTags = video.tags;
			if(theseTags != null && theseTags.size() != 0 && theseTags.get(0) != null && ! theseTags.get(0).equals(""))
			{
				uniqueTags.addAll(video.tags);
			}
		}
		return new ArrayList<>(uniqueTags);
	}
}
