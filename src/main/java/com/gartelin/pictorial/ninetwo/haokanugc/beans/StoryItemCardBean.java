package com.gartelin.pictorial.ninetwo.haokanugc.beans;

/**
 * A story of the recommended story list: a work as DetailPageBean carries it.
 */
public class StoryItemCardBean extends DetailPageBean {
}
