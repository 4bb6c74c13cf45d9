#!/usr/bin/env python3
"""Writes the game's data and placeholder art into src/main/resources/res/allthings/.

Every file is a big-endian DataOutputStream record in exactly the order its loader reads it
(Monster, Item, Mission, Anime/Role/Scene/MonsterMove, SpriteL.ReadSpx, MyTool.read3pgM, and the
map file that Main.loadMap reads). All art is a blank placeholder: plain shapes, one colour each.
Run: python3 tools/makedata.py
"""
import os, struct, zlib

OUT = os.path.join(os.path.dirname(__file__), "..", "src", "main", "resources", "res", "allthings")


def s(*v):  # shorts
    return b"".join(struct.pack(">h", x) for x in v)


def i(*v):  # ints
    return b"".join(struct.pack(">i", x) for x in v)


def b(v):  # boolean
    return b"\1" if v else b"\0"


def utf(t):
    d = t.encode("utf-8")
    return struct.pack(">H", len(d)) + d


def put(name, data):
    with open(os.path.join(OUT, name), "wb") as f:
        f.write(data)


# ---------------------------------------------------------------- sprites
def spx(boxes, actions):
    """boxes: (x, y, w, h); actions: frame lists. Header slot 0 is the row length."""
    d = s(len(boxes))
    for x, y, w, h in boxes:
        d += struct.pack(">bbbb", x, y, w - 256 if w > 127 else w, h)
    d += s(len(actions))
    for fr in actions:
        d += s(len(fr), 3 + len(fr), len(fr), 0) + s(*fr)
    return d


def crc(kind, data):
    return zlib.crc32(kind + data) & 0xffffffff


def art(fw, fh, frames, colours):
    """A strip of frames in the palette format read3pgM reads; one palette per colour."""
    w = fw * len(frames)
    px = [[0] * w for _ in range(fh)]
    for n, shapes in enumerate(frames):
        for x0, y0, x1, y1 in shapes:
            for y in range(max(0, y0), min(fh, y1)):
                for x in range(max(0, x0), min(fw, x1)):
                    px[y][n * fw + x] = 1
    raw = b"".join(b"\0" + bytes(r) for r in px)
    idat = zlib.compress(raw, 9)
    ihdr = struct.pack(">iib", w, fh, 8) + struct.pack(">i", 0x03000000)
    d = i(w, fh) + b"\x08" + struct.pack(">I", crc(b"IHDR", ihdr)) + bytes([len(colours)])
    for c in reversed(colours):  # stored last index first
        plte = bytes([0, 0, 0, c >> 16 & 255, c >> 8 & 255, c & 255])
        d += bytes([2]) + plte + struct.pack(">I", crc(b"PLTE", plte))
    d += i(0) + struct.pack(">I", crc(b"tRNS", b"\0\xff"))  # index 0 is transparent
    d += i(len(idat)) + idat + struct.pack(">I", crc(b"IDAT", idat))
    return d


def body(fw, fh, dx=0, dy=0):
    return (fw // 4 + dx, fh // 4 + dy, fw * 3 // 4 + dx, fh + dy)


def frames(fw, fh):
    """0 stand, 1-2 walk, 3 attack (a blade to the front), 4 hurt, 5 skill, 6 glow, 7 down."""
    return [[body(fw, fh)], [body(fw, fh, 0, -2)], [body(fw, fh, 0, 1)],
            [body(fw, fh), (fw * 3 // 4, fh // 2, fw, fh // 2 + 4)],
            [body(fw, fh, -3, 2)], [body(fw, fh), (0, fh // 2 - 2, fw, fh // 2 + 2)],
            [body(fw, fh), (fw // 4 - 3, 0, fw * 3 // 4 + 3, 3)], [(0, fh - 8, fw, fh)]]


def sprites():
    # hero: boxes at Updata.HERO_COLLISIONS_* (0 run/foot, 1 hurt, 2 attack, 3 floor sword)
    hero = [[2]] * 24
    hero[0] = [1, 2]; hero[1] = [3, 3, 3, 0]; hero[3] = [4, 4]; hero[4] = [5, 3, 5, 3, 5, 3]
    hero[5] = [6, 0]; hero[7] = [7]; hero[12] = [5, 5, 3, 3]; hero[18] = [5, 6, 5, 6, 5, 6]
    hero = [a if a != [2] else [0] for a in hero]
    put("sprite_00.spx", spx([(-8, -6, 16, 6), (-10, -40, 20, 40), (0, -36, 44, 32),
                              (-70, -80, 140, 110)], hero))
    put("sprite_00.png", art(32, 48, frames(32, 48), [0xe0e0f0]))
    # common enemy: Updata.ENEMY_*_NEAR actions and boxes; palette 1 is the elite's colour
    put("sprite_01.spx", spx([(-8, -6, 16, 6), (-10, -36, 20, 36), (0, -30, 30, 26)],
                             [[1, 2], [3, 3, 0], [0], [4, 4]]))
    put("sprite_01.png", art(28, 40, frames(28, 40)[:5], [0x40c040, 0xa040e0]))
    # boss: Updata.BOSS_* actions (three rows each) and boxes up to BOSS_COLLISIONS_SKILL1
    boss = []
    for fr in ([1, 2], [3, 3, 0], [0], [4, 4], [5, 5, 5, 0], [5, 0]):
        boss += [fr] * 3
    put("sprite_02.spx", spx([(-16, -8, 32, 8), (-20, -60, 40, 60), (0, -50, 50, 44),
                              (0, 0, 1, 1), (0, 0, 1, 1), (-70, -70, 140, 90)], boss))
    put("sprite_02.png", art(48, 64, frames(48, 64)[:6], [0xd03030]))
    # NPC
    put("sprite_03.spx", spx([(-8, -6, 16, 6), (-10, -40, 20, 40)], [[1, 2], [0], [0], [0]]))
    put("sprite_03.png", art(32, 48, frames(32, 48)[:3], [0x4080ff]))
    # skill effect (the full-screen meteor)
    put("sprite_04.spx", spx([(-40, -60, 80, 60)], [[0, 1, 0, 1, 0, 1]]))
    put("sprite_04.png", art(80, 60, [[(20, 0, 60, 60)], [(0, 20, 80, 40)]], [0xff8000]))


# ---------------------------------------------------------------- monsters and items
def monster(mid, name, info, lv, elite, boss, magic, drops, money, talks):
    drops = (drops + [(-1, 0)] * 3)[:3]
    d = s(mid) + utf(name) + utf(info) + s(lv) + b(elite) + b(boss) + b(magic)
    for did, rate in drops:
        d += s(did, rate)
    d += s(money) + b"".join(utf(t) for t in (talks + [""] * 4)[:4]) + s(*[0] * 7) + s(0)
    put("monster_%02d.ini" % mid, d)


def item(iid, name, info, typ, hp=0, mp=0, att=0):
    put("item_%03d.ini" % iid, s(iid) + utf(name) + utf(info) + s(typ) + b(True) +
        s(100, hp, mp, att, 0, 0, 0, 1))


def mission(mid, name, info, accept, undone, done, typ, lv, get, submit, exp, index1=0,
            itemid=0, itemqua=0, weapon=0):
    put("mission_%02d.ini" % mid, s(mid) + utf(name) + utf(info) + utf(accept) + utf(undone) +
        utf(done) + b(False) + s(typ, lv, get, submit, exp, 0, index1, 0, 0, 0, itemid, itemqua,
                                0, 0, weapon, 1 if weapon else 0) + s(0))


def data():
    monster(0, "李二福", "", 1, False, False, False, [], 0, [])
    monster(1, "山贼", "青林南的山贼", 1, False, False, False, [(1, 30), (2, 20), (6, 50)], 5, [])
    monster(2, "山贼头目", "山贼的头目", 2, True, False, False, [(4, 40), (1, 50)], 20, [])
    monster(3, "血刀魔", "山贼的首领", 3, False, True, True, [(5, 100), (1, 100)], 100, [])
    monster(4, "村长", "青林镇的村长", 1, False, False, False, [], 0,
            ["二福啊，最近南边不太平。", "出门多带些药。"])
    monster(5, "流星妹", "和二福一起长大的女孩", 1, False, False, False, [], 0,
            ["二福哥，早点回来。"])
    item(1, "金创药", "恢复200点血量", 0, hp=200)
    item(2, "回气丹", "恢复50点魔法", 0, mp=50)
    item(3, "铁剑", "普通的铁剑，攻击+40", 1, att=40)
    item(4, "青钢剑", "锋利的青钢剑，攻击+70", 1, att=70)
    item(5, "血剑", "旷世血剑，攻击+120", 1, att=120)
    item(6, "山贼令牌", "山贼身上的令牌", 6)
    mission(1, "清剿山贼", "去青林南消灭所有山贼，回青林镇找村长。", "南边的山贼越来越猖狂，去青林南把他们全部消灭！",
            "青林南还有山贼，快去消灭他们。", "干得好！这把血剑送给你。", 2, 1, 4, 4, 300, index1=2, weapon=5)
    mission(2, "村长的口信", "把流星妹的口信带给村长。", "二福哥，帮我告诉村长，我今晚不回去吃饭了。",
            "", "知道了，辛苦你跑一趟。", 0, 1, 5, 4, 150)
    mission(3, "山贼令牌", "收集3个山贼令牌交给村长。", "山贼身上都带着令牌，给我带3个回来。",
            "令牌还不够3个。", "有了这些令牌，官府会重赏。", 1, 2, 4, 4, 200, itemid=6, itemqua=3)


# ---------------------------------------------------------------- maps
def trigger(tid, rect, anime, missionid, lv, lvx, pre):
    return s(tid, 0, *rect) + s(anime, missionid) + b(False) + s(lv, -1, 0) + b"\0" * 4 + \
        s(-1, lvx, pre)


def refresh(num, times, rect, gap, cond, types):
    return s(num, times, *rect) + s(gap, 0, cond) + s(*(types + [0, 0, 0])[:3])


def gamemap(mid, name, colour, size, start, walls, triggers, refreshes, npcs, exits):
    d = s(name) + i(colour) + s(*size) + s(*start)
    d += s(len(walls)) + b"".join(s(*w) for w in walls)
    d += s(len(triggers)) + b"".join(triggers)
    d += s(len(refreshes)) + b"".join(refreshes)
    d += s(len(npcs)) + b"".join(s(*n) for n in npcs)
    d += s(len(exits)) + b"".join(s(*e) for e in exits)
    put("map_%02d.ini" % mid, d)


def maps():
    # walls: the border with a gate at x 200..280 (top or bottom), then the houses and rocks
    gamemap(1, 2, 0x507040, (480, 480), (240, 240),
            [(0, 0, 480, 16), (0, 0, 16, 480), (464, 0, 16, 480), (0, 464, 200, 16), (280, 464, 200, 16),
             (60, 60, 100, 70), (320, 60, 100, 70), (60, 300, 60, 60)],
            [trigger(1, (200, 410, 80, 40), 2, 0, 0, 1, 1)], [],
            [(4, 160, 200), (5, 360, 330)], [(200, 462, 80, 18, 2, 240, 80)])
    gamemap(2, 3, 0x706040, (480, 720), (240, 80),
            [(0, 0, 200, 16), (280, 0, 200, 16), (0, 0, 16, 720), (464, 0, 16, 720), (0, 704, 480, 16),
             (100, 200, 80, 40), (300, 480, 60, 90)], [],
            [refresh(2, 2, (80, 250, 320, 200), 60, 1, [1, 2]), refresh(1, 0, (200, 600, 80, 40), 250, 1, [3])],
            [], [(200, 0, 80, 18, 1, 240, 380)])


# ---------------------------------------------------------------- cutscenes
def role(rid, action, x, y, d, addid, index, stay):
    return s(rid, action, 0, x, y, 0, d, addid, index) + b(stay)


def scene(sid, typ, tail=b"", black=False):
    return s(sid, typ) + b(black) + tail


def anime(aid, name, mapid, roles, scenes):
    put("anime_%02d.ini" % aid, utf(name) + utf("") + i(mapid, 0) + i(len(roles)) + b"".join(roles) +
        i(len(scenes)) + b"".join(scene(n + 1, *sc) for n, sc in enumerate(scenes)))


def move(rid, index, action, d, end, time, sx, sy):
    return s(rid, index, action, d, end, 0, d, time, 0, sx, sy)


def animes():
    anime(1, "开场", 1, [role(0, 2, 240, 240, 2, 0, 0, True), role(5, 2, 240, 120, 0, 90, 1, False)], [
        (2,), (5, s(0, 1) + move(5, 1, 0, 0, 2, 20, 0, 3)),
        (0, utf("二福哥，村长让你去找他，好像有急事。") + s(1)),
        (0, utf("知道了，我这就去。") + s(0)),
        (5, s(4) + b(True) + s(3, 1) + utf("获得 铁剑")),
        (5, s(2, 1) + b(False) + s(0, 0)),
        (1, utf("按5键与人交谈，按1、3、7、9键放技能。") + s(30)),
        (4, s(0, 0, 1))])
    anime(2, "山贼作乱", 1, [role(0, 2, 240, 400, 0, 0, 0, True), role(4, 2, 240, 300, 0, 90, 1, False)], [
        (2,), (5, s(1, 1, 0, 0, 2)),
        (0, utf("二福！南边的山贼作乱，去青林南把他们全部消灭！") + s(1)),
        (5, s(6) + b(True) + s(1) + utf("获得任务：清剿山贼")),
        (5, s(3, 2, 10)), (5, s(3, -2, 10)), (5, s(8) + b(False)),
        (5, s(5, 10)), (4, s(0, 0, 2))])


def music():
    pcm = b"\x80" * 4000
    put("music.wav", b"RIFF" + struct.pack("<I", 36 + len(pcm)) + b"WAVEfmt " +
        struct.pack("<IHHIIHH", 16, 1, 1, 8000, 8000, 1, 8) + b"data" + struct.pack("<I", len(pcm)) + pcm)


if __name__ == "__main__":
    os.makedirs(OUT, exist_ok=True)
    sprites(); data(); maps(); animes(); music()
