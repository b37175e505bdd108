/*
 * Detail view for one ProtoSkill, built by init from the proto and the cached user's avatar. It
 * shows the level as "level/max", a localized description and an active or passive tag, then one
 * of three learn states: fully learned, learnable with its experience cost, or closed. The learn
 * button sends CRequest.learnSkill with the skill type name. A non-empty reply is parsed as
 * ProtoAvatar, stored into the cached user, and the skills window is rebuilt; an empty or
 * unparsable reply shows a HintWindow instead. init clears content and footer first, so one
 * instance can be re-initialised for another skill.
 */
package a.windows;

import a.client.CClient;
import a.locale.i18n.CLng;
import a.requests.CRequest;
import a.requests.RequestEvent;
import a.ui.GameUI;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import proto.module.user.ModuleUser;

import ui.elements.Window;

public class SkillInfoWindow extends Window {

	/**
	 * The window has no content until this is called.
	 */
	public void init(final ModuleUser.ProtoSkill skill) {

		this.getTitle().setText(CLng.get(skill.getType().toString()));

		Table       t_image   = new Table(),
					t_label   = new Table(),
					t_content = new Table();

		// Level 2 of a 5-level skill reads "2/5".
		Label l_level = new Label(skill.getLevel() + "/" + skill.getMaxLevel(), GameUI.getSkin().get("small", Label.LabelStyle.class) ),
			  l_desc  = new Label(CLng.get(skill.getType().toString() + "_DESC"), GameUI.getSkin(), "normal", GameUI.BROWN);

		Button b_learn = new Button(GameUI.getSkin());

		t_label.setBackground(GameUI.get9("label_solid_black"));
		l_desc.setWrap(true);
		l_desc.setAlignment(Align.left);
		b_learn.setStyle(GameUI.getSkin().get("default", Button.ButtonStyle.class));

		t_label.add(l_level).padLeft(3).padRight(3);

		t_image.add(GameUI.getAtlasImage("skills/sk_block"));
		t_image.row();
		t_image.add(t_label);

		t_content.add(l_desc).expand().fill().minWidth(300).pad(5).top().padLeft(0);

		b_learn.add(CLng.get("S_LEARN"));

		if(skill.getActive()){
			t_content.row();
			t_content.add(new Label(CLng.get("S_SKILL_ACTIVE"), GameUI.getSkin(), "default", GameUI.RED)).left();
		}
		else {
			t_content.row();
			t_content.add(new Label(CLng.get("S_SKILL_PASSIVE"), GameUI.getSkin(), "default", GameUI.BLUE)).left();
		}

        // The max-level case is tested first, so a fully learned skill shows as learned even when
        // getCanLearn is true, and its button is hidden as well as disabled.
        if(skill.getLevel() >= skill.getMaxLevel()) {
            t_content.row();
            t_content.add(new Label(CLng.get("S_SKILL_LEARNED"), GameUI.getSkin(), "default", GameUI.GREEN)).left();
            b_learn.setDisabled(true);
            b_learn.setVisible(false);
        }
        else if(skill.getCanLearn()) {

            Table cost = new Table();
            cost.add(new Label(CLng.get("S_SKILL_LEARN_COST"), GameUI.getSkin(), "default", GameUI.BROWN)).padRight(5);
            cost.add(GameUI.getAtlasImage("exp-ico"));
            cost.add(new Label(skill.getLearnCost() + "", GameUI.getSkin(), "default", GameUI.BLUE));

            t_content.row();
            t_content.add(cost).left();

			b_learn.setDisabled(false);

			// Cost is compared with the cached avatar points; a cost of 3 with 2 points disables
			// the button and adds the warning, while equal values leave it enabled.
			if(skill.getLearnCost() > CClient.getUser().getAvatar().getPoints()) {
				b_learn.setDisabled(true);
				t_content.row();
				t_content.add(new Label(CLng.get("S_NOT_ENOUGHT_POINTS"), GameUI.getSkin(), "default", GameUI.RED)).left();
			}
        }
        else {
            t_content.row();
            t_content.add(new Label(CLng.get("S_SKILL_CLOSED"), GameUI.getSkin(), "default", GameUI.RED)).left();
            b_learn.setDisabled(true);
        }

        b_learn.addListener(new ChangeListener() {
            @Override
            public void changed (ChangeEvent event, Actor actor){

                byte[] data = CRequest.learnSkill(skill.getType().toString(), new RequestEvent() {
                    @Override
                    public void onResponse(ByteString data) {

                        // An empty reply is treated as a refusal and gets the same hint as a parse
                        // failure.
                        if(data.size() > 0) {

                            try {

                                ModuleUser.ProtoAvatar p_avatar = ModuleUser.ProtoAvatar.parseFrom(data);

								ModuleUser.ProtoUser.Builder p_user = ModuleUser.ProtoUser.newBuilder(CClient.getUser());
								p_user.setAvatar(p_avatar);
								CClient.setUser(p_user.build());

								// The skills window rebuilds itself from the avatar just stored,
								// so its tree and points reflect the new level.
								CClient.getHomeScreen().getUi().getWindows().getSkillsWindow().init();

                            } catch (InvalidProtocolBufferException e) {
                                CClient.onError("CRequest.learnSkill", e.getMessage(), e);
								e.printStackTrace();
								
								new HintWindow(CLng.get("S_CANT_LEARN_SKILL"),null);
                            }

						} else {
							new HintWindow(CLng.get("S_CANT_LEARN_SKILL"),null);
						}
						
                        // The overlay is closed and this window hidden after every outcome,
                        // including both failure paths.
                        CClient.hideLoading();

                        SkillInfoWindow.this.hide();
                    }
                });

                CClient.showLoading(data);

            }
        });

		// Clearing first stops repeated init calls from stacking old rows and buttons.
		this.getContent().clear();
		this.getFooter().clear();
		this.getContent().add(t_image).pad(5).top();
		this.getContent().add(t_content).expand().top();
		this.getFooter().add(b_learn).center().width(100).height(35);
	}
}
