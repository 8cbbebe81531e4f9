/*
 * Pairs int arrays with int constants that name positions inside them. A position constant is read
 * with the array whose name it echoes: for example, ActionBarStyleable[actionBarIndex3] yields
 * 2130903404. Every position constant falls inside the bounds of that array. Within each array the
 * values rise in ascending order, and one value may appear in several arrays at different
 * positions. The class has no methods; the only state is the array elements, which are built once
 * during static initialization.
 */
package app.resources;

/** Attribute arrays and the positions of single attributes within them. */
public final class Styleables {
  /**
   * Eight entries, read through actionBarIndex0 to actionBarIndex7. Being final fixes only the
   * array reference: any class can still overwrite an element, and since every reader shares this
   * single array object, such a write is seen everywhere.
   */
  public static final int[] ActionBarStyleable = { 16842964, 16843919, 16844096, 2130903404, 2130903426, 2130903651, 2130903652, 2130903985 };

  /**
   * Each position constant is a constant variable, so its value is copied into every class that
   * reads it; editing a number here reaches callers only when they are recompiled, and declaration
   * order among these fields has no effect.
   */
  public static final int cardViewIndex33 = 33;

  public static final int popupWindowIndex7 = 7;

  public static final int viewIndex8 = 8;

  public static final int viewIndex62 = 62;

  /**
   * Position numbers repeat across arrays: buttonIndex0, themeIndex0 and fontFamilyFontIndex0 are
   * all 0. Nothing in a constant ties it to its array, so pairing it with the wrong one still
   * compiles and then reads an unrelated entry or throws ArrayIndexOutOfBoundsException.
   */
  public static final int buttonIndex0 = 0;

  public static final int cardViewIndex34 = 34;

  /**
   * Reads the only entry of FontFamilyFont, 2130903132, the same value FontFamilyStyleable holds
   * at fontFamilyIndex0.
   */
  public static final int fontFamilyFontIndex0 = 0;

  public static final int popupWindowIndex8 = 8;

  public static final int themeIndex0 = 0;

  public static final int viewIndex9 = 9;

  public static final int viewIndex63 = 63;

  public static final int buttonIndex1 = 1;

  public static final int cardViewIndex35 = 35;

  public static final int popupWindowIndex9 = 9;

  public static final int themeIndex1 = 1;

  public static final int viewIndex10 = 10;

  public static final int viewIndex64 = 64;

  public static final int buttonIndex2 = 2;

  public static final int cardViewIndex36 = 36;

  public static final int imageViewIndex0 = 0;

  public static final int themeIndex2 = 2;

  public static final int viewIndex11 = 11;

  public static final int buttonIndex3 = 3;

  public static final int cardViewIndex37 = 37;

  public static final int imageViewIndex1 = 1;

  public static final int progressBarIndex0 = 0;

  public static final int themeIndex3 = 3;

  public static final int viewIndex12 = 12;

  public static final int searchViewIndex0 = 0;

  public static final int buttonIndex4 = 4;

  /**
   * CardViewStyleable[39] is 2130903948; with 42 entries the valid positions are 0 to 41.
   */
  public static final int cardViewIndex39 = 39;

  public static final int progressBarIndex1 = 1;

  public static final int themeIndex4 = 4;

  public static final int viewIndex13 = 13;

  public static final int searchViewIndex1 = 1;

  public static final int buttonIndex5 = 5;

  public static final int cardViewIndex40 = 40;

  public static final int linearLayoutIndex0 = 0;

  public static final int themeIndex5 = 5;

  public static final int viewIndex14 = 14;

  public static final int searchViewIndex2 = 2;

  public static final int buttonIndex6 = 6;

  /**
   * Last slot of CardViewStyleable, holding 2130904068; any constant of 42 or more would throw
   * ArrayIndexOutOfBoundsException when used with that array.
   */
  public static final int cardViewIndex41 = 41;

  public static final int linearLayoutIndex1 = 1;

  public static final int radioButtonIndex0 = 0;

  public static final int themeIndex6 = 6;

  public static final int viewIndex15 = 15;

  public static final int buttonIndex7 = 7;

  public static final int linearLayoutIndex2 = 2;

  public static final int radioButtonIndex1 = 1;

  public static final int themeIndex7 = 7;

  public static final int viewIndex16 = 16;

  /**
   * ButtonStyleable[8] is 2130903140: positions 3 to 7 hold the consecutive run 2130903134 to
   * 2130903138, and the array steps over 2130903139, which is the lone entry of
   * TextAppearanceStyleable.
   */
  public static final int buttonIndex8 = 8;

  public static final int chipIndex0 = 0;

  public static final int themeIndex8 = 8;

  public static final int viewIndex17 = 17;

  public static final int buttonIndex9 = 9;

  public static final int chipIndex1 = 1;

  /**
   * LinearLayoutCompat_Layout has one entry, 16843296, so 0 is its only position that does not
   * throw.
   */
  public static final int linearLayoutCompatLayoutIndex0 = 0;

  /**
   * RatingBarStyleable holds the two values that end ButtonStyleable, so ratingBarIndex0 and
   * buttonIndex16 both read 2130903906.
   */
  public static final int ratingBarIndex0 = 0;

  public static final int themeIndex9 = 9;

  public static final int viewIndex18 = 18;

  public static final int buttonIndex10 = 10;

  public static final int chipIndex2 = 2;

  public static final int ratingBarIndex1 = 1;

  public static final int themeIndex10 = 10;

  public static final int viewIndex19 = 19;

  public static final int buttonIndex11 = 11;

  public static final int chipIndex3 = 3;

  /**
   * MaterialButtonStyleable opens with 16842964, as ActionBarStyleable does, so
   * materialButtonIndex0 and actionBarIndex0 read equal values from different arrays.
   */
  public static final int materialButtonIndex0 = 0;

  public static final int themeIndex11 = 11;

  public static final int viewIndex20 = 20;

  public static final int buttonIndex12 = 12;

  public static final int chipIndex4 = 4;

  public static final int materialButtonIndex1 = 1;

  public static final int scrollViewIndex0 = 0;

  public static final int themeIndex12 = 12;

  public static final int viewIndex21 = 21;

  public static final int buttonIndex13 = 13;

  public static final int chipIndex5 = 5;

  public static final int materialButtonIndex2 = 2;

  public static final int scrollViewIndex1 = 1;

  public static final int themeIndex13 = 13;

  public static final int viewIndex22 = 22;

  public static final int buttonIndex14 = 14;

  public static final int chipIndex6 = 6;

  public static final int materialButtonIndex3 = 3;

  public static final int scrollViewIndex2 = 2;

  public static final int themeIndex14 = 14;

  public static final int viewIndex23 = 23;

  public static final int buttonIndex15 = 15;

  public static final int materialButtonIndex4 = 4;

  public static final int themeIndex15 = 15;

  public static final int viewIndex24 = 24;

  /**
   * Reads 2130903906 from the 18-entry ButtonStyleable; the same value sits at position 17 of
   * MaterialButtonStyleable, 37 of CardViewStyleable and 55 of ViewStyleable, so a position is
   * meaningful only for its own array.
   */
  public static final int buttonIndex16 = 16;

  public static final int collapsingToolbarIndex0 = 0;

  public static final int materialButtonIndex5 = 5;

  /**
   * SpinnerStyleable and ScrollViewStyleable differ only in their first entry, 16842804 against
   * 16843958. As a result, spinnerIndex1 and scrollViewIndex1 both read 16844159, and the two
   * index-2 constants both read 2130903656.
   */
  public static final int spinnerIndex0 = 0;

  public static final int themeIndex16 = 16;

  public static final int viewIndex25 = 25;

  public static final int collapsingToolbarIndex1 = 1;

  public static final int materialButtonIndex6 = 6;

  public static final int spinnerIndex1 = 1;

  public static final int themeIndex17 = 17;

  public static final int viewIndex26 = 26;

  /**
   * CardViewStyleable opens with 16842804, which also opens SearchViewStyleable and
   * SpinnerStyleable, so cardViewIndex0, searchViewIndex0 and spinnerIndex0 reach equal values.
   */
  public static final int cardViewIndex0 = 0;

  public static final int materialButtonIndex7 = 7;

  public static final int spinnerIndex2 = 2;

  public static final int themeIndex18 = 18;

  public static final int viewIndex27 = 27;

  public static final int cardViewIndex1 = 1;

  public static final int compoundButtonIndex0 = 0;

  public static final int materialButtonIndex8 = 8;

  public static final int themeIndex19 = 19;

  public static final int viewIndex28 = 28;

  public static final int cardViewIndex2 = 2;

  /**
   * compoundButtonIndex1 reads 2130903720, which is also the single entry of TabItemStyleable at
   * tabItemIndex0.
   */
  public static final int compoundButtonIndex1 = 1;

  public static final int materialButtonIndex9 = 9;

  public static final int switchIndex0 = 0;

  public static final int themeIndex20 = 20;

  public static final int viewIndex29 = 29;

  public static final int cardViewIndex3 = 3;

  public static final int compoundButtonIndex2 = 2;

  public static final int materialButtonIndex10 = 10;

  public static final int switchIndex1 = 1;

  public static final int themeIndex21 = 21;

  public static final int viewIndex30 = 30;

  public static final int cardViewIndex4 = 4;

  public static final int materialButtonIndex11 = 11;

  public static final int switchIndex2 = 2;

  public static final int themeIndex22 = 22;

  public static final int viewIndex31 = 31;

  public static final int cardViewIndex5 = 5;

  /**
   * DrawerLayoutStyleable has 22 entries, covered by drawerLayoutIndex0 to drawerLayoutIndex21;
   * positions 4 to 11 hold the consecutive run 2130903428 to 2130903435.
   */
  public static final int drawerLayoutIndex0 = 0;

  public static final int materialButtonIndex12 = 12;

  public static final int themeIndex23 = 23;

  public static final int viewIndex32 = 32;

  public static final int cardViewIndex6 = 6;

  public static final int drawerLayoutIndex1 = 1;

  public static final int materialButtonIndex13 = 13;

  public static final int tabItemIndex0 = 0;

  public static final int themeIndex24 = 24;

  public static final int viewIndex33 = 33;

  public static final int cardViewIndex7 = 7;

  public static final int drawerLayoutIndex2 = 2;

  public static final int materialButtonIndex14 = 14;

  public static final int themeIndex25 = 25;

  public static final int viewIndex34 = 34;

  /**
   * actionBarIndex3 reads 2130903404, a value also found at MaterialButtonStyleable position 9 and
   * ToolbarStyleable position 6.
   */
  public static final int actionBarIndex0 = 0;

  public static final int cardViewIndex8 = 8;

  public static final int drawerLayoutIndex3 = 3;

  public static final int materialButtonIndex15 = 15;

  public static final int textAppearanceIndex0 = 0;

  public static final int viewIndex35 = 35;

  public static final int actionBarIndex1 = 1;

  public static final int cardViewIndex9 = 9;

  public static final int drawerLayoutIndex4 = 4;

  public static final int materialButtonIndex16 = 16;

  public static final int viewPagerIndex0 = 0;

  public static final int viewIndex36 = 36;

  public static final int actionBarIndex2 = 2;

  public static final int cardViewIndex10 = 10;

  public static final int drawerLayoutIndex5 = 5;

  /**
   * MaterialButtonStyleable[19] is 2130903988; the array has 21 entries, so materialButtonIndex20
   * reads its last value, 2130903989.
   */
  public static final int materialButtonIndex19 = 19;

  /**
   * TextInputLayoutStyleable has ten entries. Positions 0 to 4 run from 2130903295 to 2130903299,
   * and position 5 jumps to 2130903301, so from there an entry is its position plus 2130903296,
   * not plus 2130903295.
   */
  public static final int textInputLayoutIndex0 = 0;

  public static final int viewPagerIndex1 = 1;

  public static final int viewIndex37 = 37;

  public static final int actionBarIndex3 = 3;

  public static final int cardViewIndex11 = 11;

  public static final int drawerLayoutIndex6 = 6;

  public static final int materialButtonIndex20 = 20;

  public static final int textInputLayoutIndex1 = 1;

  public static final int viewPagerIndex2 = 2;

  public static final int viewIndex38 = 38;

  public static final int actionBarIndex4 = 4;

  public static final int cardViewIndex12 = 12;

  public static final int drawerLayoutIndex7 = 7;

  public static final int textInputLayoutIndex2 = 2;

  public static final int viewPagerIndex3 = 3;

  public static final int viewIndex39 = 39;

  public static final int actionBarIndex5 = 5;

  public static final int cardViewIndex13 = 13;

  public static final int drawerLayoutIndex8 = 8;

  /**
   * MenuItemStyleable shares two values with ChipStyleable: menuItemIndex1 and chipIndex4 both
   * read 2130903904, and menuItemIndex2 and chipIndex6 both read 2130903959.
   */
  public static final int menuItemIndex0 = 0;

  public static final int textInputLayoutIndex3 = 3;

  public static final int viewPagerIndex4 = 4;

  public static final int viewIndex40 = 40;

  public static final int actionBarIndex6 = 6;

  public static final int cardViewIndex14 = 14;

  public static final int drawerLayoutIndex9 = 9;

  public static final int menuItemIndex1 = 1;

  public static final int textInputLayoutIndex4 = 4;

  public static final int viewPagerIndex5 = 5;

  public static final int viewIndex41 = 41;

  public static final int actionBarIndex7 = 7;

  public static final int cardViewIndex15 = 15;

  public static final int drawerLayoutIndex10 = 10;

  public static final int menuItemIndex2 = 2;

  public static final int textInputLayoutIndex5 = 5;

  public static final int viewPagerIndex6 = 6;

  public static final int viewIndex42 = 42;

  public static final int cardViewIndex16 = 16;

  public static final int drawerLayoutIndex11 = 11;

  public static final int textInputLayoutIndex6 = 6;

  public static final int viewPagerIndex7 = 7;

  public static final int viewIndex43 = 43;

  public static final int appBarIndex0 = 0;

  public static final int cardViewIndex17 = 17;

  public static final int drawerLayoutIndex12 = 12;

  /**
   * navigationViewIndex1 to navigationViewIndex4 read the consecutive run 2130903358 to 2130903361
   * in the ten-entry NavigationViewStyleable, whose position 0 holds 16843277.
   */
  public static final int navigationViewIndex1 = 1;

  public static final int textInputLayoutIndex7 = 7;

  public static final int viewPagerIndex8 = 8;

  public static final int viewIndex44 = 44;

  public static final int appBarIndex1 = 1;

  public static final int cardViewIndex18 = 18;

  public static final int drawerLayoutIndex13 = 13;

  public static final int navigationViewIndex2 = 2;

  public static final int textInputLayoutIndex8 = 8;

  public static final int viewPagerIndex9 = 9;

  public static final int viewIndex45 = 45;

  public static final int appBarIndex2 = 2;

  public static final int cardViewIndex19 = 19;

  public static final int drawerLayoutIndex14 = 14;

  public static final int navigationViewIndex3 = 3;

  public static final int textInputLayoutIndex9 = 9;

  public static final int viewPagerIndex10 = 10;

  public static final int viewIndex46 = 46;

  public static final int cardViewIndex20 = 20;

  public static final int drawerLayoutIndex15 = 15;

  public static final int navigationViewIndex4 = 4;

  /**
   * The first twelve entries of ViewPagerStyleable are all below 2130903475, so position 12
   * reaches that value; viewPagerIndex14 reads 2130904039.
   */
  public static final int viewPagerIndex12 = 12;

  public static final int viewIndex47 = 47;

  public static final int bottomSheetIndex0 = 0;

  public static final int cardViewIndex21 = 21;

  public static final int drawerLayoutIndex16 = 16;

  public static final int navigationViewIndex6 = 6;

  /**
   * ToolbarStyleable[0] is 16843039, the same value as ButtonStyleable[0], CardViewStyleable[4]
   * and ViewStyleable[2].
   */
  public static final int toolbarIndex0 = 0;

  public static final int viewPagerIndex14 = 14;

  public static final int viewIndex48 = 48;

  public static final int bottomSheetIndex1 = 1;

  public static final int cardViewIndex22 = 22;

  public static final int drawerLayoutIndex17 = 17;

  public static final int navigationViewIndex7 = 7;

  public static final int toolbarIndex1 = 1;

  public static final int viewIndex49 = 49;

  public static final int bottomSheetIndex2 = 2;

  public static final int cardViewIndex23 = 23;

  public static final int drawerLayoutIndex18 = 18;

  public static final int navigationViewIndex8 = 8;

  public static final int toolbarIndex2 = 2;

  /**
   * WindowStyleable holds one entry, 2130904065, so 0 is its only valid position.
   */
  public static final int windowIndex0 = 0;

  public static final int viewIndex50 = 50;

  public static final int bottomSheetIndex3 = 3;

  public static final int cardViewIndex24 = 24;

  public static final int drawerLayoutIndex19 = 19;

  public static final int navigationViewIndex9 = 9;

  public static final int toolbarIndex3 = 3;

  public static final int viewIndex51 = 51;

  public static final int bottomSheetIndex4 = 4;

  public static final int cardViewIndex25 = 25;

  public static final int drawerLayoutIndex20 = 20;

  public static final int toolbarIndex4 = 4;

  /**
   * ViewStyleable holds 65 entries, positions 0 to 64: viewIndex0 reads 16842766 and viewIndex64
   * reads 2130904001.
   */
  public static final int viewIndex0 = 0;

  public static final int viewIndex52 = 52;

  public static final int bottomSheetIndex5 = 5;

  public static final int cardViewIndex26 = 26;

  public static final int drawerLayoutIndex21 = 21;

  public static final int popupWindowIndex0 = 0;

  public static final int toolbarIndex5 = 5;

  public static final int viewIndex1 = 1;

  public static final int viewIndex53 = 53;

  public static final int bottomSheetIndex6 = 6;

  public static final int cardViewIndex27 = 27;

  public static final int popupWindowIndex1 = 1;

  public static final int toolbarIndex6 = 6;

  public static final int viewIndex2 = 2;

  public static final int viewIndex54 = 54;

  public static final int bottomSheetIndex7 = 7;

  public static final int cardViewIndex28 = 28;

  public static final int editTextIndex0 = 0;

  public static final int popupWindowIndex2 = 2;

  public static final int toolbarIndex7 = 7;

  public static final int viewIndex3 = 3;

  /**
   * Reads 2130903973, first of the consecutive run 2130903973 to 2130903977 that fills positions
   * 57 to 61 of ViewStyleable.
   */
  public static final int viewIndex57 = 57;

  public static final int bottomSheetIndex8 = 8;

  public static final int cardViewIndex29 = 29;

  public static final int editTextIndex1 = 1;

  public static final int popupWindowIndex3 = 3;

  public static final int viewIndex4 = 4;

  public static final int viewIndex58 = 58;

  public static final int bottomSheetIndex9 = 9;

  public static final int cardViewIndex30 = 30;

  public static final int popupWindowIndex4 = 4;

  /**
   * The last entry of ViewStubStyleable, 16843087, also sits at CardViewStyleable position 5.
   */
  public static final int viewStubIndex0 = 0;

  public static final int viewIndex5 = 5;

  public static final int viewIndex59 = 59;

  public static final int bottomSheetIndex10 = 10;

  public static final int cardViewIndex31 = 31;

  public static final int fontFamilyIndex0 = 0;

  public static final int popupWindowIndex5 = 5;

  public static final int viewStubIndex1 = 1;

  public static final int viewIndex6 = 6;

  public static final int viewIndex60 = 60;

  public static final int bottomSheetIndex11 = 11;

  public static final int cardViewIndex32 = 32;

  public static final int fontFamilyIndex1 = 1;

  /**
   * The first four entries of PopupWindowStyleable, 16843191 to 16843194, match
   * MaterialButtonStyleable positions 1 to 4. So popupWindowIndex2 and materialButtonIndex3 both
   * read 16843193, while popupWindowIndex6 reads 2130903560.
   */
  public static final int popupWindowIndex6 = 6;

  public static final int viewStubIndex2 = 2;

  public static final int viewIndex7 = 7;

  public static final int viewIndex61 = 61;

  /**
   * Like every array here, its values rise in ascending order. Inserting a value shifts each later
   * entry up one slot, and every position constant at or after that slot must then be raised by
   * one to keep reading the same value.
   */
  public static final int[] AppBarStyleable = { 2130903644, 2130903645, 2130903646 };

  /**
   * Twelve entries, read through bottomSheetIndex0 to bottomSheetIndex11.
   */
  public static final int[] BottomSheetStyleable = { 2130903109, 2130903119, 2130903120, 2130903122, 2130903123, 2130903124, 2130903515, 2130903516, 2130903730, 2130903784, 2130904140, 2130904141 };

  /**
   * Eighteen entries, positions 0 to 17; the first two are below 2130903117 and the other sixteen
   * are at or above it.
   */
  public static final int[] ButtonStyleable = { 16843039, 16843840, 2130903117, 2130903134, 2130903135, 2130903136, 2130903137, 2130903138, 2130903140, 2130903141, 2130903142, 2130903492, 2130903796, 2130903798, 2130903799, 2130903802, 2130903906, 2130903909 };

  /**
   * Each array initializer runs once, in textual order, during static initialization of the class;
   * no array refers to another, so reordering them changes nothing.
   */
  public static final int[] CardViewStyleable = { 16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130903188, 2130903189, 2130903192, 2130903193, 2130903195, 2130903196, 2130903197, 2130903199, 2130903200, 2130903201, 2130903202, 2130903203, 2130903204, 2130903205, 2130903210, 2130903211, 2130903212, 2130903214, 2130903229, 2130903230, 2130903231, 2130903232, 2130903233, 2130903234, 2130903235, 2130903417, 2130903504, 2130903519, 2130903523, 2130903885, 2130903906, 2130903909, 2130903948, 2130904064, 2130904068 };

  public static final int[] ChipStyleable = { 2130903187, 2130903206, 2130903207, 2130903208, 2130903904, 2130903958, 2130903959 };

  public static final int[] CollapsingToolbarStyleable = { 2130903225, 2130903228 };

  public static final int[] CompoundButtonStyleable = { 2130903226, 2130903720, 2130903905 };

  public static final int[] DrawerLayoutStyleable = { 2130903240, 2130903241, 2130903242, 2130903290, 2130903428, 2130903429, 2130903430, 2130903431, 2130903432, 2130903433, 2130903434, 2130903435, 2130903438, 2130903486, 2130903733, 2130903890, 2130903892, 2130903986, 2130904090, 2130904092, 2130904093, 2130904103 };

  public static final int[] EditTextStyleable = { 2130903588, 2130903589 };

  public static final int[] FontFamilyStyleable = { 2130903132, 2130903133 };

  /**
   * Holds the same value as the first entry of FontFamilyStyleable but is a separate array object,
   * so a write to one leaves the other as it was.
   */
  public static final int[] FontFamilyFont = { 2130903132 };

  public static final int[] ImageViewStyleable = { 2130903566, 2130903657 };

  public static final int[] LinearLayoutStyleable = { 16843017, 16843264, 2130903487 };

  public static final int[] LinearLayoutCompat_Layout = { 16843296 };

  public static final int[] MaterialButtonStyleable = { 16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130903117, 2130903118, 2130903300, 2130903404, 2130903518, 2130903520, 2130903521, 2130903522, 2130903524, 2130903525, 2130903885, 2130903906, 2130903909, 2130903988, 2130903989 };

  public static final int[] MenuItemStyleable = { 2130903186, 2130903904, 2130903959 };

  public static final int[] NavigationViewStyleable = { 16843277, 2130903358, 2130903359, 2130903360, 2130903361, 2130903783, 2130903868, 2130904161, 2130904162, 2130904163 };

  public static final int[] PopupWindowStyleable = { 16843191, 16843192, 16843193, 16843194, 2130903548, 2130903559, 2130903560, 2130903567, 2130903568, 2130903572 };

  public static final int[] ProgressBarStyleable = { 2130903174, 2130904135 };

  /**
   * Same two values, in the same order, as ProgressBarStyleable, yet a distinct array:
   * progressBarIndex1 and radioButtonIndex1 both read 2130904135, while comparing the two arrays
   * with == gives false.
   */
  public static final int[] RadioButtonStyleable = { 2130903174, 2130904135 };

  public static final int[] RatingBarStyleable = { 2130903906, 2130903909 };

  public static final int[] SearchViewStyleable = { 16842804, 2130903415, 2130903416 };

  public static final int[] ScrollViewStyleable = { 16843958, 16844159, 2130903656 };

  public static final int[] SpinnerStyleable = { 16842804, 16844159, 2130903656 };

  public static final int[] SwitchStyleable = { 2130903778, 2130903995, 2130904091 };

  public static final int[] TabItemStyleable = { 2130903720 };

  public static final int[] TextAppearanceStyleable = { 2130903139 };

  public static final int[] TextInputLayoutStyleable = { 2130903295, 2130903296, 2130903297, 2130903298, 2130903299, 2130903301, 2130903302, 2130903303, 2130903304, 2130903305 };

  /**
   * Twenty-six entries rise by one from 2130904008 to 2130904030 at position 22, then step to
   * 2130904032. Up to themeIndex22 an entry equals 2130904008 plus its position, while
   * themeIndex23 reads 2130904032, one more than that rule gives.
   */
  public static final int[] ThemeStyleable = { 2130904008, 2130904009, 2130904010, 2130904011, 2130904012, 2130904013, 2130904014, 2130904015, 2130904016, 2130904017, 2130904018, 2130904019, 2130904020, 2130904021, 2130904022, 2130904023, 2130904024, 2130904025, 2130904026, 2130904027, 2130904028, 2130904029, 2130904030, 2130904032, 2130904033, 2130904034 };

  public static final int[] ToolbarStyleable = { 16843039, 2130903074, 2130903092, 2130903114, 2130903117, 2130903118, 2130903404, 2130903728 };

  public static final int[] ViewStyleable = { 16842766, 16842906, 16843039, 16843071, 16843088, 2130903149, 2130903150, 2130903151, 2130903152, 2130903153, 2130903154, 2130903155, 2130903156, 2130903157, 2130903158, 2130903159, 2130903307, 2130903308, 2130903309, 2130903310, 2130903311, 2130903312, 2130903409, 2130903410, 2130903411, 2130903412, 2130903413, 2130903414, 2130903418, 2130903419, 2130903420, 2130903421, 2130903422, 2130903423, 2130903424, 2130903427, 2130903499, 2130903500, 2130903501, 2130903502, 2130903509, 2130903510, 2130903511, 2130903512, 2130903806, 2130903807, 2130903808, 2130903809, 2130903810, 2130903846, 2130903847, 2130903848, 2130903858, 2130903859, 2130903860, 2130903906, 2130903909, 2130903973, 2130903974, 2130903975, 2130903976, 2130903977, 2130903999, 2130904000, 2130904001 };

  /**
   * Sixteen entries, positions 0 to 15, with the twelve smallest values first.
   */
  public static final int[] ViewPagerStyleable = { 16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130903475, 2130903484, 2130904039, 2130904067 };

  /**
   * Three entries, positions 0 to 2 through viewStubIndex0 to viewStubIndex2.
   */
  public static final int[] ViewStubStyleable = { 16842754, 16842994, 16843087 };

  /**
   * Last of the arrays; like the others it is created during static initialization and, as the
   * field is final, never reassigned.
   */
  public static final int[] WindowStyleable = { 2130904065 };
}
