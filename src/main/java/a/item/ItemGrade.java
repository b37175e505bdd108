/*
 * Maps an item's refine count to one of seven grades, four refines per grade, returning a colour,
 * a string key or a frame index. The three methods repeat the same bucketing, so a change to it
 * must be made in each.
 */
package a.item;

import a.ui.GameUI;

import com.badlogic.gdx.graphics.Color;

import proto.module.user.ModuleUser;

public class ItemGrade {
	
	public static Color getGradeColor(ModuleUser.ProtoItem item){
		Color color;		
		// Integer division buckets the refines, e.g. 9 refines gives 2 and GRADE_3; 28 or more
		// falls to the default seventh grade, as does -4 or less, while -1 to -3 divide to 0.
		int grade = item.getRefines() / 4;
		switch(grade){
			case 0:
				color = GameUI.GRADE_1;
			break;
			case 1:
				color = GameUI.GRADE_2;
			break;
			case 2:
				color = GameUI.GRADE_3;
			break;
			case 3:
				color = GameUI.GRADE_4;
			break;
			case 4:			
				color = GameUI.GRADE_5;
			break;
			case 5:			
				color = GameUI.GRADE_6;
			break;
			case 6:			
				color = GameUI.GRADE_7;
			break;
			default:			
				color = GameUI.GRADE_7;
		}
		return color;
	}
	public static String getGradeName(ModuleUser.ProtoItem item){
		String s;		
		int grade = item.getRefines() / 4;
		switch(grade){
			case 0:
				s = "S_GRADE_1";
			break;
			case 1:
				s = "S_GRADE_2";
			break;
			case 2:
				s = "S_GRADE_3";
			break;
			case 3:
				s = "S_GRADE_4";
			break;
			case 4:			
				s = "S_GRADE_5";
			break;
			case 5:			
				s = "S_GRADE_6";
			break;
			case 6:			
				s = "S_GRADE_7";
			break;
			default:			
				s = "S_GRADE_7";
		}
		return s;
	}
	
	/**
	 * Возвращает индекс цвета в ресурсе (%hc_item-frame)
	 */
	public static int getGradeIndex(ModuleUser.ProtoItem item){
			
		// The switch clamps the bucket to 0 through 6, e.g. 30 refines gives 7 and returns 6.
		int grade = item.getRefines() / 4;
		switch(grade){
			case 0:
				grade = 0;
				break;
			case 1:
				grade = 1;
				break;
			case 2:
				grade = 2;
				break;
			case 3:
				grade = 3;
				break;
			case 4:			
				grade = 4;
				break;
			case 5:			
				grade = 5;
				break;
			case 6:			
				grade = 6;
				break;
			default:			
				grade = 6;
		}
		return grade;
	}

}
