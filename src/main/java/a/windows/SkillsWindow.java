/*
 * Full-screen scrolling view of the avatar's skill tree. init builds one column per skill depth
 * from the cached user, shows the free points, and adds a reset button that is enabled once any
 * skill is learned. init runs from the constructor and again after learn or reset replies replace
 * the cached avatar. draw renders the normal UI, ends the batch, and draws elbow connectors with
 * arrowheads from each parent skill to its child using a ShapeRenderer. It then restarts the batch
 * and, once the show event has fired, draws the header and footer again so the lines stay beneath
 * them.
 */
package a.windows;

import a.client.CClient;
import a.components.SkillComponent;
import a.locale.i18n.CLng;
import a.requests.CRequest;
import a.requests.RequestEvent;
import a.ui.GameUI;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import enums.Skill;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import proto.module.user.ModuleUser;

import ui.elements.CLabel;
import ui.elements.ScrollWindow;

public class SkillsWindow extends ScrollWindow {
	
	/**
	 * Skills are keyed by enum so draw can find a parent's component from getParentSkill.
	 */
	private HashMap<Skill, SkillComponent> items    = null;
	private ShapeRenderer                  renderer = null;
	
	public SkillsWindow(){
		super();
		
		this.items    = new HashMap<Skill, SkillComponent>();
		this.renderer = new ShapeRenderer();
		
		this.setFullScreen(true);
		this.getTitle().setText(CLng.get("S_SKILLS"));
		
		// Building here means content exists before the window is first shown.
		this.init();

		// The showed flag set here controls the header and footer redraw in draw; hide clears it
		// again.
		this.setShowEvent(new EventListener() {
			@Override
			public boolean handle(Event event) {
				showed = true;
				return true;
			}
		});
	}
	
	public void init(){
		
		// This becomes true as soon as one skill is learned; otherwise the reset button is
		// disabled.
		boolean can_reset = false;

		Table      tree_container = new Table();
		ScrollPane scroll         = new ScrollPane(tree_container, GameUI.getSkin());

		scroll.setFadeScrollBars(false);
		
		// There is one Table per depth value, each skill is stacked in its depth's table, and the
		// tables are placed side by side in tree_container.
		HashMap<Integer, Table> depths = new HashMap<Integer, Table>();
		
		List<ModuleUser.ProtoSkill> skills = CClient.getUser().getAvatar().getSkillsList();
		
		for(ModuleUser.ProtoSkill skill : skills) {
			if(!depths.containsKey(skill.getDepth()))
				depths.put(skill.getDepth(), new Table());
			
			SkillComponent itm = new SkillComponent(skill);
			depths.get(skill.getDepth()).add(itm).expand();
			depths.get(skill.getDepth()).row();
			
			// The proto type name must match a Skill constant, or valueOf throws; on a rebuild,
			// put replaces the entry for the same key.
			this.items.put(Skill.valueOf(skill.getType().toString()), itm);
			
			if(itm.isLearned()) can_reset = true;
		}
		
		Collection<Table> tables = depths.values();
		
		for(Table table : tables)
			tree_container.add(table).expand().fill();
		
		this.getContent().clear();
		this.getContent().add(scroll).expand().fill();
		
		Table t = new Table();
		t.setBackground(GameUI.get9("label_black"));
		t.add(new Label(CClient.getUser().getAvatar().getPoints() + "", GameUI.getSkin().get("big", Label.LabelStyle.class))).pad(-3).padLeft(25).padRight(10);
		
		Table footer = new Table();
		footer.add(GameUI.getAtlasImage("exp-ico")).expandX().right();
		footer.add(t).padLeft(-20);
		// Giving t index 0 among the footer's children draws it before the icon, so the icon
		// overlaps the label through the padLeft(-20).
		t.setZIndex(0);

		Button reset = new Button(GameUI.getSkin());
		reset.add(new CLabel(CLng.get("S_RESET_SKILLS"), GameUI.getSkin()));
		reset.addListener(new ChangeListener() {
			@Override
			public void changed (ChangeEvent event, Actor actor){

				// The reset request carries no payload; the reply avatar replaces the cached one
				// and the window is rebuilt, the same as after learning a skill.
				byte[] data = CRequest.getRequest("resetSkills", null, new RequestEvent() {
					@Override
					public void onResponse(ByteString data) {
						try {
							ModuleUser.ProtoAvatar p_avatar = ModuleUser.ProtoAvatar.parseFrom(data);

							ModuleUser.ProtoUser.Builder p_user = ModuleUser.ProtoUser.newBuilder(CClient.getUser());
							p_user.setAvatar(p_avatar);
							CClient.setUser(p_user.build());
							CClient.getHomeScreen().getUi().getWindows().getSkillsWindow().init();

						} catch (InvalidProtocolBufferException e) {
							CClient.onError("CRequest.resetSkills", e.getMessage(), e);
							e.printStackTrace();
						}

						CClient.hideLoading();
					}
				});

				CClient.showLoading(data);

			}
		});
		if(!can_reset) reset.setDisabled(true);
		footer.add(reset).right().expandX().height(30);
		
		this.getFooter().clear();
		this.getFooter().add(footer).expand().fill();
	}

	private boolean showed = false;

	@Override
	public void hide() {
		showed = false;
		super.hide();
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		
		super.draw(batch, parentAlpha);
		
		batch.flush();
		batch.end();
		
		Collection<SkillComponent> skills = this.items.values();
		
		for(SkillComponent item : skills) {
			
			if(item.getParentSkill() != Skill.SK_NONE) {
				
				SkillComponent prnt = this.items.get(item.getParentSkill());
				
				// Image positions are local to each component and are converted to stage
				// coordinates to match the stage camera's projection set below.
				Vector2 coords = new Vector2(item.getImg().getX(), item.getImg().getY());
				Vector2 parent = new Vector2(prnt.getImg().getX(), prnt.getImg().getY());
				
				item.localToStageCoordinates(coords);
				prnt.localToStageCoordinates(parent);
				
				Matrix4 matrix = CClient.getStage().getCamera().combined;
				this.renderer.setProjectionMatrix(matrix);
				
				Gdx.gl.glEnable(32970);
				Gdx.gl.glEnable(GL20.GL_BLEND);
				Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
				Gdx.gl.glLineWidth(2);  
				
				// The child point is raised by 22, and the parent point is shifted 44 right and 22
				// up, before the connector is routed.
				coords.y += 22;
				parent.x += 44;
				parent.y += 22;
				
				// Both midpoints share an x halfway between the two points; with a parent at x 100
				// and a child at x 200, both sit at x 150, giving horizontal, vertical and
				// horizontal segments.
				Vector2 middle_1 = new Vector2(parent);
				middle_1.x += (coords.x - parent.x) / 2;
				
				Vector2 middle_2 = new Vector2(coords);
				middle_2.x -= (coords.x - parent.x) / 2;
				
				this.renderer.begin(ShapeRenderer.ShapeType.Line);
				
				// The connector colour follows the parent's state: yellow when the parent is
				// learned, gray otherwise.
				if(prnt.isLearned())
					this.renderer.setColor(Color.YELLOW);
				else
					this.renderer.setColor(Color.GRAY);
				
				this.renderer.line(parent, middle_1);
				this.renderer.line(middle_1, middle_2);
				this.renderer.line(middle_2, coords);
				
				this.renderer.end();
				
				this.renderer.begin(ShapeRenderer.ShapeType.Filled);
				
				if(prnt.isLearned())
					this.renderer.setColor(Color.YELLOW);
				else
					this.renderer.setColor(Color.GRAY);
				
				// The arrowhead tip sits on the child point, with its base 10 to the left and
				// spanning 10 vertically.
				this.renderer.triangle(coords.x - 10, coords.y + 5, 
					                   coords.x, coords.y,
					                   coords.x - 10, coords.y - 5);
				
				this.renderer.end();
			}
		}
		
		batch.begin();

		// Header and footer are drawn again over the connector lines, but only after the show
		// event has fired.
		if(this.showed) {
			this.getHeader().draw(batch, parentAlpha);
			this.getFooter().draw(batch, parentAlpha);
		}
	}
}
