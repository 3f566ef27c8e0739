package mainGame;

import lib.core.script.RecordStore2;
import lib.core.data.items.BoardGrid;
import lib.core.data.items.ItemGrid;

// Game screen: routes key input for the world, dialogue, shops and the menu.
public class GameScreen 
{
	/* Game Constants */
	static final byte ANIM_SPEED = 100;
	static final int[] COLORS = {0xFFFFFF, 0xFF0000 };
	static final byte FRAME_COUNT = 5;
	static final boolean debugMode = false;
	static final String TITLE ="小李飞镖";
	final private byte continueIndex; 
	
	static final short KEY_MENU = 154;
	static final short KEY_OK = 191;
	static final short KEY_UP = 193;
	static final short KEY_DOWN = 194;
	
	String message;
	static int[] factory = new int[4];
	static String statusText = "";
	static int skillTracker = 0;
	static int pressCount;
	static int idleTicks;
	static int buySuccessTimer;
	static int health;
	static int stepTarget;
	static int currentLevel;
	static int menuIndex;
	static int shopIndex;
	static boolean needsRedraw;
	static boolean battleWon;
	static boolean lifeMaxed;
	static boolean special;
	static boolean itemUsed;
	static int shakeX;
	static boolean dirty2;
	static int cameraX;
	static int displayedLevel;
	static int cursorLimit;
	static boolean notEnoughMoney;
	static boolean fullInventory;
	static boolean selecting;
	static int fadeStep;
	static int comboCount;
	static int bagFullTimer;
	static int herbValue;
	static int entryTick;
	static final short MIN_VALUE = 0;
	static short yOffset = MIN_VALUE;
	static final String SAVE_FILE = "MPSAVE.sav";
	static int dragStartY;
	static int bossFrame;
	static boolean running;
	static int counter2;
	static int stageCounter;
	static boolean drawnFlag;
	static int value;
	static boolean magmaPhase;
	static boolean magmaPhase2;
	static boolean backPressed = false;
	boolean visible;
	boolean canMove;
	int menuCursor;
	int activeNpc;
	int focusIndex;
	int pageCount;
	static boolean hasNext=false;
	GameCanvas game;
	public static byte mode = 0;
	BoardGrid board;
	ItemGrid altBoard;
    
    /**
     * Routes a key in the world view. Dialogue input is handled first, then the menu keys -7 and
     * -6, then quests and NPCs at the tile ahead.
     */
    private void handleKey(int action) 
    {
    	// Reset movement flag on confirm keys
        if (action == 8 || action == 53 || action == -6) 
        {
            // Cleared on every confirm key before any branch runs, including while talking.
            this.canMove = false;
        }
    
        // Handle dialogue key input
        if (isTalking()) 
        {
            if (action == 48) 
            {
                setFastTalk(true);
            } 
            else if (action == 8 || action == 53 || action == -6) 
            {
            	// Confirm moves to the next page and finishes the talk only after the last page.
            	if(game.textRenderer.hasMore()) { 
            		game.textRenderer.nextPage();
            	} else {
            		setTalkFinished(true);
            	}
                
            }
        }
        else if (action == -7) 
        {
            game.stage.setFrozen(true);
            Level.active  = false;
            TileMap.setState(game.level, 3, 0, (byte)0);
            
            // The game is paused only when the cell value is 18, 19 or 11. The menu opens in mode
            // 4 either way.
            if(TileMap.getCellValue(3, 0, 0) == 18 || TileMap.getCellValue(3, 0, 0) == 19 || TileMap.getCellValue(3, 0, 0) == 11){
            	setPaused(true);
            }
            choose(0);
            mode = 4;
        }
        else if (action == -6)
        {
            // -6 is caught here whenever no dialogue is open, so in the branches below only 8 and
            // 53 act as confirm keys; -6 never reaches the quest or NPC handling.
            game.stage.setFrozen(true);
            Level.active  = false;
            
            TileMap.setState(game.level, 3, 0, (byte)0);
            
            choose(0);
            mode = 1;
        	game.textRenderer.reset();
        }
        else
        {
            RecordStore2.find(0, 0, this.game.player.tileAhead(this.getDirection()));
            this.game.player.tileAhead(this.getDirection());
            this.getDirection();
            RecordStore2.count();
            idleTicks = 0;
            
            // Quest events at the tile in front of the player
            if (RecordStore2.count() > 0 && RecordStore2.find(0, 0, this.game.player.tileAhead(this.getDirection()))>=0
            		&& (action == 8 || action == 53 ) && RecordStore2.getType(0)==2) {
            	RecordStore2.trigger(this.game.player.tileAhead(this.getDirection()));
            	if(RecordStore2.getState(RecordStore2.getId(0)) == 3) {
            		game.gameData.setDestination(RecordStore2.getMapId(0), RecordStore2.getMapEntry(0));
            		GameData.updated =true;
            		RecordStore2.finish(0);
            	}
            } else if (RecordStore2.count() > 0 && RecordStore2.find(0, 0, this.game.player.tileAhead(this.getDirection()))>=0
            		&& (action == 8 || action == 53) && RecordStore2.getState(RecordStore2.getId(0))== 3) {
            	if(RecordStore2.getType(0)==1) { 	
            		if(RecordStore2.getState(RecordStore2.getId(0))== 3) {
            			System.out.println("任务完成！！！！！！！！！！！！！" + RecordStore2.getReward(0) * 100);
            			RecordStore2.getItemId(0,0);
            			RecordStore2.getItemCount(0, 0);
            			board.removeItem(RecordStore2.getItemId(0,0),RecordStore2.getItemCount(0,0));
            			// Rewards are scaled by 100, so a reward of 5 adds 500 money. The quest
            			// items are removed before the money is paid.
            			board.setMoney(board.getMoney() + RecordStore2.getReward(0)*100);
            			setQuestPending(false);
            			game.gameData.setDestination(RecordStore2.getMapId(0), RecordStore2.getMapEntry(0));
            			GameData.updated =true;
            			RecordStore2.finish(0);
            		}
            	} else if(RecordStore2.getType(0)==0 && RecordStore2.getState(RecordStore2.getId(0))==3) {
            		board.setMoney(board.getMoney() + RecordStore2.getReward(0)*100);
            		game.gameData.setDestination(RecordStore2.getMapId(0), RecordStore2.getMapEntry(0));
            		GameData.updated =true;
            		RecordStore2.finish(0);
            		setQuestPending(false);
            	}
            } else if (action == -7 && isFollowing() && followTarget() == this.game.player.npcAhead(this.getDirection())) {
                setFollowing(false);
                setTalkFinished(true);
			}
            // Talking to the NPC in front of the player
            else if (this.game.player.npcAhead(this.getDirection()) == 303 && (action == 8 ||action==53 ))
             {    
            	// 154, 164 and 174 are the top ids of the three weapon ranges upgraded in
            	// handleKillKey; any of them gets the maximum-level text instead.
            	if(currentWeapon()!=154 && currentWeapon() != 164 && currentWeapon() != 174) {
            		// getChoice() of 0 means no dialogue is open. The first press shows the text,
            		// later presses page through it, and the press after the last page closes it
            		// and opens mode 6.
            		if (getChoice() == 0) {
                    	game.textRenderer.reset();
                        game.textRenderer.show("钟漓啊，来，大叔帮你升级武器~",   210, game.textRenderer.lineHeight() *2, false, 0, 0xFFFFFF);
    					choose(6);
                    } else if (game.textRenderer.hasMore()) {
    					game.textRenderer.nextPage();
    				} else {
    					choose(0);
    					mode = 6;
    				}
            	}
            	else if (getChoice() == 0) {
                	game.textRenderer.reset();
                    game.textRenderer.show("钟漓啊，你手上的武器已是最高级的啦~",   210, game.textRenderer.lineHeight() *2, false, 0, 0xFFFFFF);
					choose(6);
                } else if (game.textRenderer.hasMore()) {
					game.textRenderer.nextPage();
				} else {
					choose(0);
				}
            }
            else if (this.game.player.npcAhead(this.getDirection()) == 402 && (action == 8 ||action==53 ))
            {
            	saveGame();
            	// Only the first three of the four factory entries are cleared before the score
            	// slots are saved.
            	for(int i=0;i<3;i++) {
            		factory[i]=0;
            	}
            	saveScoreSlots(); 
        	 	setTransition(0);
        	 	setFrame(0);
        	 	setSaved(true);
            }
            else if (this.game.player.npcAhead(this.getDirection()) == 302 && (action == 8 ||action==53 ))
            {           	
            	buySuccessTimer = 0;
            	if (getChoice() == 0) {
            		// The first press sets health to 80, so that press always takes the shop
            		// branch below. The return-scroll branch is reached only if health drops to 40
            		// or less while this dialogue is open.
            		health = 80;	
            	}
            	if (health <= 40 && !hasReturnScroll()) {
            		if (getChoice() == 0) {
            			game.textRenderer.reset();
            			game.textRenderer.show("使用回城符，可以随时返回村子。",  210, game.textRenderer.lineHeight() *2, false, 0, 0xFFFFFF);
            			choose(7);
            		} else if (game.textRenderer.hasMore()) {
            			game.textRenderer.nextPage();
            		} else {
            			choose(0);
            			buySuccessTimer = 0;
            			mode = 13;
            			// stepTarget 1 makes -7 in handleMenuKey2 return to mode 8 rather than
            			// mode 1, and clears the flag again.
            			stepTarget =1;
            			currentLevel=2;
            		}
            	} else if(health <=100){
                    if (getChoice() == 0) {
                    	game.textRenderer.reset();
                        game.textRenderer.show("小哥，小店可以提升生命等级哟~",   210, game.textRenderer.lineHeight() *2, false, 0, 0xFFFFFF);
    					choose(7);
                    } else if (game.textRenderer.hasMore()) {
    					game.textRenderer.nextPage();
    				} else {
    					choose(0);
    					buySuccessTimer = 0;
                    	mode = 8;
    				}
            	}
	        }
            else if (this.game.player.npcAhead(this.getDirection()) == 301 && (action == 8 ||action==53 ) && getChoice() == 0){
            	game.textRenderer.reset();    
                game.textRenderer.show("钟漓哥哥，做任务的时候要小心啊~",   210, game.textRenderer.lineHeight() *2, false, 0, 0xFFFFFF);
                choose(5);
            }
	        else if (this.game.player.npcAhead(this.getDirection()) == 304 && (action == 8 ||action==53 ) && getChoice() == 0){
	        	game.textRenderer.reset();    
	            game.textRenderer.show("唔。。。",   210, game.textRenderer.lineHeight() *2, false, 0, 0xFFFFFF);
	            choose(10);
	        }
            else if (this.game.player.npcAhead(this.getDirection()) == 201 && (action == 8 ||action==53 ) && getChoice() == 0)
	        {
	        	game.textRenderer.reset();    
	            game.textRenderer.show("姓李的，快来听本小姐的教训~",   210, game.textRenderer.lineHeight() *2, false, 0, 0xFFFFFF);
	            choose(8);
	        }
            else if (this.game.player.npcAhead(this.getDirection()) == 401 && (action == 8 ||action==53 ) && getChoice() == 0)
	        {
	        	choose(0);
	        	buySuccessTimer = 0;
	        	needsRedraw = false;
	        	mode = 13;
	        }
           else if (getChoice() != 0 && (action == 2 || action == 52 || action == 5 ||action == 54 ||action == 1 ||action  == 50 || action == 8 ||action==53 ))
            {
            	choose(0);               
            }
            else {
            	game.level.onKey(action);
            }
        }
        
    }
    
    private void handleMenuKey2(int keyCode) 
    {
        if (keyCode == -7) 
        {
            if(stepTarget == 1) {
            	mode = 8;
            	stepTarget = 0;
	        } else {
            	mode = 1;
            }
            needsRedraw = false;
            battleWon=false;
            lifeMaxed = false;
        } else if (keyCode == -6) {		
        	pressCount = 0;
        	if(currentLevel==0) {
        		// Life can only be bought below 1000 maximum; at 1000 or more only lifeMaxed is
        		// raised.
        		if(TileMap.getTemp(3, 0, 1)<1000) {
        			setViewSelection(0, 2);
            	} else {
            		 lifeMaxed = true;
            	}
            }
            else if(currentLevel==1) {
            	if(!hasReturnScroll()) {
            		setViewSelection(0, 3);
            	} else {
            		 battleWon = true;
            	}
            } else if(currentLevel==2) {
            	setViewSelection(0, 4);
            }
		}else if (keyCode == 1 || keyCode == 50) {
			// The three entries 0..2 wrap around, so up from 0 gives 2 and down from 2 gives 0.
			if(currentLevel>=0) {
				idleTicks = 0;
				currentLevel--;
				if(currentLevel==-1) {
					currentLevel=2;
				}
			}
		} else if (keyCode == 6 || keyCode == 56) {
			if(currentLevel<=2) {
				idleTicks = 0;
				currentLevel++;
				if(currentLevel==3) {
					currentLevel=0;
					idleTicks = 0;
				}
			}
		}
    }

	private void handleItemKey(int keyCode)
	{
		// activeNpc serves as the last index, giving five entries 0..4 that wrap around.
		this.activeNpc = 4;

		if (keyCode == 50 || keyCode == 1) { // 方向键上
			if (this.menuCursor == 0) {
				this.menuCursor = this.activeNpc;
			} else {
				this.menuCursor--;
			}
		} else if (keyCode == 56 || keyCode == 6) { // 方向键下
			if (this.menuCursor == this.activeNpc) {
				this.menuCursor = 0;
			} else {
				this.menuCursor++;
			}
		} else if (keyCode == 53 || keyCode == 8 || keyCode == -6) { // 确认键
			if (this.menuCursor == 0 ) {
				mode = 0;
			} else if (this.menuCursor == 1) {
				Overlay overlay1 = game.overlay;
				Overlay overlay2 = game.overlay;
				Overlay.state = 5;
				mode = 29;
			} else if (this.menuCursor == 2) {		
				mode = 2;
			} else if (this.menuCursor == 3) {
				mode = 3;
			} else if (this.menuCursor == 4) {
				// Restarting takes two confirms: the first only arms it, and -7 disarms it before
				// leaving the menu.
				if(!isConfirming()) {
					setConfirming(true);
				} else {
					game.stage.saveGame();
					for(int i=0;i<3;i++) {
						GameScreen screen = game.stage;
						factory[i]=0;
					}
					game.stage.saveScoreSlots();
					game.stage.setTransition(0);
					game.stage.setFrame(0);
					game.stage.setSaved(true);
					setConfirming(false);
					restartGame();
				}
			} 
		} else if (keyCode == -7) {
			if(isConfirming()) {
				setConfirming(false);
			} else {
				mode = 0;
			}
		}
	}

	private void handleActionKey(int action) {
		if (action == 48) {
            // Cycles through the weapon slots. Slot 2 goes to slot 0. Slot 1 goes to slot 2 if
            // that slot is filled, else to slot 0. Slot 0 goes to slot 1 only if slot 1 is filled.
            // A weapon that is in no slot is left unchanged.
            for( int j=0; j<3; j++) {
    			if (currentWeapon() == weaponInSlot(j)) {
    				if (j == 2) {
    					setCurrentWeapon(weaponInSlot(0));
    					return;
    				} else if (j == 1) {
    					if(weaponInSlot(j+1)!=0) {
    						setCurrentWeapon(weaponInSlot(j+1));
    					} else {
    						setCurrentWeapon(weaponInSlot(j-1));
    					}
    					return;
    				}else if(j==0) {
    					if(weaponInSlot(j+1)!=0) {
    						setCurrentWeapon(weaponInSlot(j+1));
    					}
    					return;
    				}
    			}
    		}
		} else {
        	if(action == -7) {
        		setWarning(false);
            	mode = 0;
	        } else if (action == 8 ||action==53 ||action == -6) { //确认
            	game.textRenderer.reset();
            	if (stageCounter == 1) {
            		if (board.getSelectedItem() == 0) {
            			// Items 0 and 1 heal 100 and 200 points, capped at the maximum in temp 1.
            			// With 950 of 1000, item 0 gives 1000 because 950 > 900. At full health a
            			// type 1 warning is shown and nothing is consumed.
            			if (TileMap.getTemp(3, 0, 0) < TileMap.getTemp(3, 0, 1)) {
            				if (TileMap.getTemp(3, 0, 0) > TileMap.getTemp(3, 0, 1) - 100) {
            					board.removeItem(0, 1);
            					TileMap.setTemp(3, 0, 0, TileMap.getTemp(3, 0, 1));
            				} else {
            					TileMap.setTemp(3, 0, 0, TileMap.getTemp(3, 0, 0) + 100);
            					board.removeItem(0, 1);
            				}
            			} else {
            				setWarning(true);
            				setWarningType(1);
            			}
                	} else if (board.getSelectedItem() == 1) {
                		if (TileMap.getTemp(3, 0, 0) < TileMap.getTemp(3, 0, 1)) {
                			if (TileMap.getTemp(3, 0, 0) > (TileMap.getTemp(3, 0, 1) - (100 * 2))) {
                				board.removeItem(1, 1);
                				TileMap.setTemp(3, 0, 0, TileMap.getTemp(3, 0, 1));
                			} else {
                				TileMap.setTemp(3, 0, 0, (TileMap.getTemp(3, 0, 0) + (100 * 2)));
                				board.removeItem(1, 1);
                			}
                		} else {
                			setWarningType(1);
                			setWarning(true);
                		}
                	} else if (board.getSelectedItem() == 2) {
                		if (TileMap.getTemp(3, 0, 0) < TileMap.getTemp(3, 0, 1)) {
                			TileMap.setTemp(3, 0, 0, TileMap.getTemp(3, 0, 1));
                			board.removeItem(2, 1);
                		} else {
                			setWarningType(1);
                			setWarning(true);
                		}
                	} else if (board.getSelectedItem() == 3) {
                		// Refills mana in temp 2 up to temp 3. It is refused with a type 2 warning
                		// when mana is full or the buff is active.
                		if (TileMap.getTemp(3, 0, 2) < TileMap.getTemp(3, 0, 3) && !isBuffActive()) {            				
                			TileMap.getTemp(3, 0, 2);		
                			TileMap.getTemp(3, 0, 3); 
                			TileMap.setTemp(3, 0, 2, TileMap.getTemp(3, 0, 3));
                			updateMana(TileMap.getTemp(3, 0, 2));
                			board.removeItem(3, 1);
                		} else {
                			setWarningType(2);
                			setWarning(true);
                		}
                	} else if (board.getSelectedItem() == 4) {
                		// Each early return leaves the item unused and the mode unchanged for
                		// these energy and quest-id pairs.
                		if(getEnergy()==0) {
                			return;
                		}
                		if(getEnergy() ==8 && RecordStore2.getId(0) ==19) {
                			return;
                		}
                		if(getEnergy()==8 && getGold()==1) {
                			return;
                		}
                		if(getEnergy()==15 && RecordStore2.getId(0)==32) {
                			return;
                		}
                		if(getEnergy()==21 && RecordStore2.getId(0) ==47) {
                			return;
                		}
                		setUsingItem(true);
                		board.removeItem(4, 1);
                		mode=0;
                	}
            	}
            } else if (action == 50 || action == 1) { // 上键
            	game.textRenderer.reset();
            	// On stageCounter 4 the shop index is clamped to 0..5. Elsewhere the item list
            	// cursor moves.
            	if (stageCounter == 4) {
            		idleTicks = 0;
            		if(shopIndex>0) {
            			shopIndex--;
            		}
            	} else {
            		board.moveUp(1);
            	} 
            } else if (action == 6 || action == 56) {
            	game.textRenderer.reset();
            	if (stageCounter == 4) {
            		idleTicks = 0;
            		if(shopIndex<5) {
            			shopIndex++;
            		}
            	} else {
            		board.moveDown(1);
            	}
            }
            else if(action ==52 || action == 2) {
            	setWarning(false);
            	game.textRenderer.reset();
            	// stageCounter stays within 0..4.
            	if(stageCounter>0) {
            		stageCounter--;
            		idleTicks = 0;
            	}
            } else if (action == 5 || action == 54) {
            	setWarning(false);
            	game.textRenderer.reset();
            	if(stageCounter<4) {
            		stageCounter++;
            		idleTicks = 0;
            	}
            }
         }
	}
	
    /**
     * Upgrades the current weapon to id + 1 in its slot's range: up to 153 for slot 0, 161–163 for
     * slot 1, 171–173 for slot 2. It needs money of at least cameraX and displayedLevel of at
     * least cursorLimit.
     */
    private void handleKillKey(int action) 
    {
    	if(action == -7) {
    		pressCount = 0;
    		itemUsed = false;
    		mode = 0;
    	} else if (action == 8 || action==53 || action == -6 ) { //确认
    		// Money is checked before level, so notEnoughMoney takes precedence over
    		// fullInventory.
    		if (board.getMoney() >= cameraX) {
    			if (displayedLevel >= cursorLimit) {
    				if (currentWeapon() <= 153) {
    					setSkillLevel(0, currentWeapon() + 1);
    					setCurrentWeapon(weaponInSlot(0));
    					itemUsed = true;
    					if(currentWeapon() == 154) {
    						itemUsed = true;
    					}
    					else {
    						itemUsed = true;
    					}
    				} else if (currentWeapon() <= 163 && currentWeapon() > 160) {
    					setSkillLevel(1, currentWeapon() + 1);
    					setCurrentWeapon(weaponInSlot(1));
    					if(currentWeapon() == 164) {
    						itemUsed = true;
    					}
    					else {
    						itemUsed = true;
    					}
    				} else if (currentWeapon() <= 173 && currentWeapon() > 170) {
    					setSkillLevel(2, currentWeapon() + 1);
    					setCurrentWeapon(weaponInSlot(2));
    					if(currentWeapon() == 174) {
    						itemUsed = true;
    					}
    					else {
    						itemUsed = true;
    					}
    				}
    				// Set whenever both checks pass, even if the weapon id falls in none of the
    				// three ranges.
    				dirty2  = true;
    			} else {
    				fullInventory = true;
    			}
    		} else {
    			notEnoughMoney = true;
    		}
    	}
    }
    
    private void handleLevelKey(int action)
    {
    	if (action == -7) { //返回
        	if(selecting) {
        		selecting  = false;
        	} else {
        		mode = 8; 
         	}
        }  else if (action == 1 || action == 50) {
        	if(!selecting) {
        		board.moveUp(1);
        		idleTicks = 0;
        	} 
        } else if (action == 6 || action == 56) {
        	if(!selecting) {
        		board.moveDown(1);
        		idleTicks = 0;
        	}
        } else if (action == 5 || action == 54) {
        	// The sale quantity stays between 1 and the selected item's quantity.
        	if(selecting &&fadeStep < board.selectedQuantity()) {
        		fadeStep++;
        	}
        } else if (action ==52 || action == 2) {
        	if(selecting && fadeStep >1) {
        		fadeStep --;
        	}
        } else if (action == 8 ||action==53 || action == -6) {
        	// An empty list makes confirm do nothing.
        	if (board.itemCount() <= 0) {
        		System.out.println("bbbbbbbbbbb");
        	} else if (selecting) {
        		System.out.println("ccccccccccc" + fadeStep ); 
        		board.sellSelected(fadeStep);
        		// Runs after sellSelected so the progress check sees the reduced inventory.
        		RecordStore2.refreshProgress(board);
        		// Adds the sale price after the sale. For example, selling 3 at a herbValue of 20
        		// adds 60.
        		int money = board.getMoney() + fadeStep* herbValue;
        		board.setMoney(money);
        		buySuccessTimer = 1;
        		fadeStep = 1;
        		if(RecordStore2.count()>0) {
        			hasNext= true;
        		}
        		System.out.println("jjjjjjjjjjjjjjjjjjjjjj" + fadeStep ); 
        	} else {
        		selecting  = true;
        		fadeStep = 1;
        	}
        } 
    }

    private void handleRewardKey(int action) {
    	if (action == -7) { //返回
        	if(selecting) {
        		selecting  = false;
        		backPressed = false;
        		comboCount =0;
        	} else {
        		mode = 8; 
        		board.setSelection(-1);
         	}
        }  else if (action == 1 || action == 50) {
        	// focusIndex stays within 0..pageCount and moves together with the altBoard cursor.
        	if(!selecting && focusIndex > 0) {
        		focusIndex--;
        		altBoard.moveUp(1);
        	} 
        	// Reset even when no move happens, unlike the down key, which resets only outside
        	// selection.
        	idleTicks = 0;
        } else if (action == 6 || action == 56) {
        	if(!selecting) {
        		if(focusIndex <pageCount) {
        			focusIndex++;
        			altBoard.moveDown(1);
        		}	
        		idleTicks = 0;
        	}
        } else if (action == 5 || action == 54) {
        	// The purchase quantity stays between 1 and 99.
        	if(selecting &&fadeStep <99) {
        		fadeStep++;
        	}
        } else if (action ==52 || action == 2) {
        	if(selecting && fadeStep >1) {
        		fadeStep --;
        	}
        } else if (action == 8 ||action==53|| action == -6) {
        	if(comboCount == 8 ) {
        		backPressed = true;
        		setViewSelection(0, 4);
        		comboCount =0;
        	} else if (selecting) {
        		// An unavailable item sets comboCount to 1. No room in the bag starts
        		// bagFullTimer. Both reset the quantity to 1.
        		if(altBoard.isAvailable(fadeStep,100)) {
        			if(altBoard.hasRoom(board,fadeStep)) {
        				altBoard.buy(board, fadeStep, 100);
        				RecordStore2.refreshProgress(game.stage.board);
        				if(RecordStore2.count()>0) {
        					hasNext= true;
        				}
        				buySuccessTimer = 1;
        				fadeStep = 1;
        			} else {
        				bagFullTimer = 1;
        				fadeStep = 1;
        			}
        		}
        		else  {
        			comboCount = 1;
        			fadeStep = 1;
        		}
        	} else {
        		selecting  = true;
        		fadeStep = 1;
        	}
        }
    }

}
