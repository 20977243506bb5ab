/*
 * Defines the five mission stages in order, each with a numeric id and how many of its missions
 * must be completed before play may advance. A stage finds its missions by scanning every Mission
 * value for one whose stage is this one.
 */
package com.oblaren.risk.mission;

import java.util.ArrayList;
import java.util.List;

public enum Stage {
	STAGE_ONE(1, "Stage 1", 2),
	STAGE_TWO(2, "Stage 2", 2),
	STAGE_THREE(3, "Stage 3", 3),
	STAGE_FOUR(4, "Stage 4", 3),
	STAGE_FIVE(5, "Stage 5", 0);
	
	private int id;
	private String name;
	private int completedToMoveOn;
	
	private Stage(int id, String name, int completedToMoveOn) {
		this.id = id;
		this.name = name;
		this.completedToMoveOn = completedToMoveOn;
	}
	
	public int getId() {
		return id;
	}
	
	public String getName() {
		return name;
	}
	
	/**
	 * Counts completed missions from a fresh getMissions scan; STAGE_FIVE's threshold of 0 makes
	 * it return true even with no missions done.
	 */
	public boolean canMoveOn() {
		boolean moveOnStage = false;
		int completed = 0;
		for (Mission mission : getMissions()) {
			if (mission.isCompleted()) {
				completed++;
			}
		}
		if (completed >= completedToMoveOn) {
			moveOnStage = true;
		}
		
		return moveOnStage;
	}
	
	public int getCompletedToMoveOn() {
		return completedToMoveOn;
	}
	
	public List<Mission> getMissions() {
		List<Mission> missions = new ArrayList<Mission>();
		for (Mission m : Mission.values()) {
			if (m.getStage() == this) {
				missions.add(m);
			}
		}
		return missions;
	}
	
	public static Stage fromId(int id) {
		for (Stage s : Stage.values()) {
			if (s.getId() == id) {
				return s;
			}
		}
		return null;
	}
	
	/**
	 * Neighbours are found by id minus or plus one, so STAGE_ONE has no previous stage and
	 * STAGE_FIVE no next stage, and both cases return null from fromId.
	 */
	public Stage getPreviousStage() {
		return fromId(getId() - 1);
	}
	
	public Stage getNextStage() {
		return fromId(getId() + 1);
	}
}
