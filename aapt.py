#!/usr/bin/env python3
"""Resource step for the Maven build (run by exec-maven-plugin in generate-sources).

1. unzip every AAR that maven-dependency-plugin copied to target/aar/{main,test}:
   classes.jar (+ libs/*.jar) -> target/classes or target/test-classes,
   res/ -> a staging dir (aapt2-only "<id name=..>" rewritten for aapt1)
2. pin the ids of the hand-written R class with a generated public.xml
3. run Debian's aapt1 (package id 0x7f) with --extra-packages for AARs that ship an R.txt
4. rewrite the package id 0x7f -> 0x74 (taken from the hand-written R) in resources.arsc,
   in every compiled XML and in the generated R.java files; add a library entry
   "<own package> -> 0x74" to the table so AssetManager2 resolves 0x74 references
5. check every field of the hand-written R against the patched table
"""
import argparse, os, re, shutil, struct, subprocess, sys, zipfile

p = argparse.ArgumentParser()
p.add_argument('--basedir', default='.')
p.add_argument('--fixed-r', required=True, help='hand-written R.java (source of the pinned ids)')
p.add_argument('--framework', default='/usr/share/android-framework-res/framework-res.apk')
p.add_argument('--extra-packages', default='', help='own packages that get an R class too, joined by :')
a = p.parse_args()

B = os.path.abspath(a.basedir)
T = os.path.join(B, 'target')
MANIFEST = os.path.join(B, 'src/main/AndroidManifest.xml')
APP_RES = os.path.join(B, 'src/main/res')
WORK = os.path.join(T, 'aapt')
GEN = os.path.join(T, 'generated-sources/aapt')
APK = os.path.join(WORK, 'resources.ap_')


def die(msg):
    sys.exit('aapt.py: ' + msg)


# ---- 1. hand-written R -> public.xml ------------------------------------------------
def read_fixed_r(path):
    """{(type, name): id} from a simple R.java (nested 'class <type>' with int fields)."""
    out, stack, depth = {}, [], 0
    for line in open(path, encoding='utf-8'):
        line = re.sub(r'//.*', '', line)
        m = re.search(r'\bclass\s+(\w+)', line)
        if m:
            stack.append((m.group(1), depth))
        f = re.search(r'\bint\s+(\w+)\s*=\s*(0[xX][0-9a-fA-F]+|\d+)\s*;', line)
        if f and len(stack) >= 2 and stack[-1][0] != 'styleable':
            out[(stack[-1][0], f.group(1))] = int(f.group(2), 0)
        depth += line.count('{') - line.count('}')
        while stack and depth <= stack[-1][1]:
            stack.pop()
    return out


def defined_resources(res):
    """{(type, name)} that res/ defines: files by folder, values by element."""
    out = set()
    for d in os.listdir(res) if os.path.isdir(res) else []:
        for fn in os.listdir(os.path.join(res, d)):
            if d.startswith('values'):
                s = open(os.path.join(res, d, fn), encoding='utf-8').read()
                for m in re.finditer(r'<(\w+)(?:\s+type="(\w+)")?\s+name="([^"]+)"', s):
                    t = m.group(2) or m.group(1)
                    out.add(({'string-array': 'array', 'integer-array': 'array', 'declare-styleable': 'styleable'}
                             .get(t, t), m.group(3)))
            else:
                out.add((d.split('-')[0], fn.split('.')[0]))
    return out


fixed = read_fixed_r(a.fixed_r)
if not fixed:
    die('no ids found in ' + a.fixed_r)
have_res = defined_resources(APP_RES)
# pin what res/ defines (ids are declared by the pin itself); the rest waits for its resource
fixed = {k: v for k, v in fixed.items() if k[0] == 'id' or k in have_res}
pkg_ids = {v >> 24 for v in fixed.values()}
if len(pkg_ids) != 1:
    die('hand-written R mixes package ids: %s' % sorted(hex(x) for x in pkg_ids))
PKG = pkg_ids.pop()

shutil.rmtree(WORK, ignore_errors=True)
shutil.rmtree(GEN, ignore_errors=True)
pinned = os.path.join(WORK, 'pinned/values')
os.makedirs(pinned)
with open(os.path.join(pinned, 'public.xml'), 'w') as f:
    f.write('<resources>\n')
    for (t, n), v in sorted(fixed.items(), key=lambda kv: kv[1]):
        f.write('  <public type="%s" name="%s" id="0x%08x"/>\n' % (t, n, 0x7f000000 | (v & 0xffffff)))
    # aapt1 pins ids only if they exist before layouts are compiled
    for (t, n) in sorted(fixed):
        if t == 'id':
            f.write('  <item type="id" name="%s"/>\n' % n)
    f.write('</resources>\n')

# ---- 2. AARs --------------------------------------------------------------------------
res_dirs, extra_pkgs = [], [x for x in a.extra_packages.split(':') if x]
for scope, classes_out in (('main', 'classes'), ('test', 'test-classes')):
    d = os.path.join(T, 'aar', scope)
    for aar in sorted(os.listdir(d)) if os.path.isdir(d) else []:
        name = aar[:-4]
        x = os.path.join(WORK, 'aar', name)
        with zipfile.ZipFile(os.path.join(d, aar)) as z:
            z.extractall(x)
        libs = os.path.join(x, 'libs')
        jars = ['classes.jar'] + (['libs/' + j for j in sorted(os.listdir(libs)) if j.endswith('.jar')]
                                  if os.path.isdir(libs) else [])
        for jar in jars:
            if os.path.isfile(os.path.join(x, jar)):
                with zipfile.ZipFile(os.path.join(x, jar)) as z:  # keep META-INF/*.kotlin_module
                    z.extractall(os.path.join(T, classes_out), [n for n in z.namelist() if not re.match(
                        r'META-INF/(MANIFEST\.MF|[^/]+\.(SF|RSA|DSA|EC))$', n)])
        rtxt = os.path.join(x, 'R.txt')
        res = os.path.join(x, 'res')
        has_r = os.path.isfile(rtxt) and os.path.getsize(rtxt) > 0
        has_res = os.path.isdir(res) and any(os.scandir(res))
        if scope == 'test':
            if has_r or has_res:
                print('aapt.py: WARNING resources of test-scope AAR ignored: ' + name)
            continue
        if has_r:  # the library's code reads its own R class
            m = re.search(r'package="([^"]+)"', open(os.path.join(x, 'AndroidManifest.xml'), encoding='utf-8').read())
            extra_pkgs.append(m.group(1))
        if not has_res:
            continue
        for root, _, files in os.walk(res):  # aapt1 does not know aapt2's <id name=".."/> shorthand
            for fn in files:
                if os.path.basename(root).startswith('values') and fn.endswith('.xml'):
                    fp = os.path.join(root, fn)
                    s = open(fp, encoding='utf-8').read()
                    s2 = re.sub(r'<id\s+name="([^"]+)"\s*(/>|>\s*</id>)', r'<item type="id" name="\1"/>', s)
                    if s2 != s:
                        open(fp, 'w', encoding='utf-8').write(s2)
        res_dirs.append(res)

# ---- 3. aapt1 -------------------------------------------------------------------------
raw_apk, raw_gen = os.path.join(WORK, 'unpatched.ap_'), os.path.join(WORK, 'r-unpatched')
os.makedirs(raw_gen)
cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', MANIFEST,
       '-S', APP_RES, '-S', os.path.dirname(pinned)]  # first -S wins on duplicates
for r in res_dirs:
    cmd += ['-S', r]
cmd += ['-I', a.framework, '-F', raw_apk, '-J', raw_gen]
if os.path.isdir(os.path.join(B, 'src/main/assets')):
    cmd += ['-A', os.path.join(B, 'src/main/assets')]
if extra_pkgs:
    cmd += ['--extra-packages', ':'.join(extra_pkgs)]
subprocess.run(cmd, check=True)

# ---- 4. patch 0x7f -> PKG -------------------------------------------------------------
REF_TYPES = (0x01, 0x02, 0x07, 0x08)  # reference, attribute, dynamic ref, dynamic attr


def fix_id(buf, off):
    v = struct.unpack_from('<I', buf, off)[0]
    if v >> 24 == 0x7f:
        struct.pack_into('<I', buf, off, (PKG << 24) | (v & 0xffffff))


def fix_value(buf, off):  # Res_value: size u16, res0 u8, dataType u8, data u32
    if buf[off + 3] in REF_TYPES:
        fix_id(buf, off + 4)


def chunks(buf, start, end):
    while start < end:
        ctype, hsize, size = struct.unpack_from('<HHI', buf, start)
        yield ctype, hsize, start, size
        start += size


def patch_arsc(buf):
    ctype, hsize, size = struct.unpack_from('<HHI', buf, 0)
    assert ctype == 0x0002, 'not a resource table'
    for ct, hs, ps, psize in chunks(buf, hsize, size):
        if ct != 0x0200:
            continue
        assert struct.unpack_from('<I', buf, ps + 8)[0] == 0x7f
        struct.pack_into('<I', buf, ps + 8, PKG)
        for t, th, cs, csize in chunks(buf, ps + hs, ps + psize):
            if t == 0x0201:  # ResTable_type
                flags = buf[cs + 9]
                count, entries_start = struct.unpack_from('<II', buf, cs + 12)
                assert flags == 0, 'sparse/offset16 type chunks not supported'
                for i in range(count):
                    eo = struct.unpack_from('<I', buf, cs + th + 4 * i)[0]
                    if eo == 0xFFFFFFFF:
                        continue
                    e = cs + entries_start + eo
                    esize, eflags = struct.unpack_from('<HH', buf, e)
                    if eflags & 0x0001:  # complex: parent ref, count, then ResTable_map[]
                        fix_id(buf, e + 8)
                        n = struct.unpack_from('<I', buf, e + 12)[0]
                        for k in range(n):
                            m = e + esize + 12 * k
                            fix_id(buf, m)
                            fix_value(buf, m + 4)
                    else:
                        fix_value(buf, e + esize)
            elif t == 0x0203:
                die('unexpected library chunk')


def add_self_library_entry(buf):
    """AssetManager2's DynamicRefTable only knows 0x01 and 0x7f; without a library entry
    'own package name -> 0x74', references to 0x74 ids inside style bags / XML attributes
    fail ("No mapping for build-time package ID 0x74") and e.g. custom view attrs are lost."""
    _, hsize, size = struct.unpack_from('<HHI', buf, 0)
    for ct, hs, ps, psize in chunks(buf, hsize, size):
        if ct == 0x0200:
            name = bytes(buf[ps + 12:ps + 12 + 256])  # char16_t[128]
            at = next(cs for t, _, cs, _ in chunks(buf, ps + hs, ps + psize) if t != 0x0001)
            lib = struct.pack('<HHII', 0x0203, 12, 12 + 260, 1) + struct.pack('<I', PKG) + name
            out = bytearray(buf[:at] + lib + buf[at:])
            struct.pack_into('<I', out, ps + 4, psize + len(lib))
            struct.pack_into('<I', out, 4, size + len(lib))
            return out
    die('no package chunk')


def patch_xml(buf):
    ctype, hsize, size = struct.unpack_from('<HHI', buf, 0)
    for t, th, cs, csize in chunks(buf, hsize, size):
        if t == 0x0180:  # resource map
            for o in range(cs + th, cs + csize, 4):
                fix_id(buf, o)
        elif t == 0x0102:  # start element
            ext = cs + th
            astart, asize, acount = struct.unpack_from('<HHH', buf, ext + 8)
            for k in range(acount):
                fix_value(buf, ext + astart + k * asize + 12)
        elif t == 0x0104:  # cdata
            fix_value(buf, cs + th + 4)


with zipfile.ZipFile(raw_apk) as zin, zipfile.ZipFile(APK, 'w') as zout:
    for info in zin.infolist():
        data = bytearray(zin.read(info))
        if info.filename == 'resources.arsc':
            patch_arsc(data)
            data = add_self_library_entry(data)
        elif info.filename.endswith('.xml') and data[:2] == b'\x03\x00':
            patch_xml(data)
        zout.writestr(info.filename, bytes(data),
                      zipfile.ZIP_STORED if info.filename == 'resources.arsc' else zipfile.ZIP_DEFLATED)

fixed_pkg = open(a.fixed_r, encoding='utf-8').read()
fixed_pkg = re.search(r'^\s*package\s+([\w.]+)\s*;', fixed_pkg, re.M).group(1)
for root, _, files in os.walk(raw_gen):
    for fn in files:
        rel = os.path.relpath(os.path.join(root, fn), raw_gen)
        if os.path.dirname(rel).replace(os.sep, '.') == fixed_pkg:
            die('aapt would generate ' + rel + ', which clashes with the hand-written R')
        s = open(os.path.join(root, fn), encoding='utf-8').read()
        s = re.sub(r'\b0x7f([0-9a-fA-F]{6})\b', lambda m: '0x%02x%s' % (PKG, m.group(1)), s)
        os.makedirs(os.path.join(GEN, os.path.dirname(rel)), exist_ok=True)
        open(os.path.join(GEN, rel), 'w', encoding='utf-8').write(s)

# ---- 5. verify the hand-written ids against the patched table -------------------------
dump = subprocess.run(['aapt', 'dump', 'resources', APK], check=True, capture_output=True, text=True).stdout
have = {int(m.group(1), 16): (m.group(2), m.group(3))
        for m in re.finditer(r'spec resource 0x([0-9a-f]{8}) [^:\s]+:([^/\s]+)/([^:\s]+):', dump)}
bad = ['%s/%s=0x%08x -> %s' % (t, n, v, have.get(v)) for (t, n), v in fixed.items() if have.get(v) != (t, n)]
if bad:
    die('hand-written ids do not match the table: ' + ', '.join(bad))
shutil.rmtree(os.path.join(T, 'aar'))  # consumed; next build re-copies only the current AARs
print('aapt.py: %d resources, package id 0x%02x, %d pinned ids, extra R packages: %s'
      % (len(have), PKG, len(fixed), ' '.join(extra_pkgs)))
