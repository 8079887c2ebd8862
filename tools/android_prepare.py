#!/usr/bin/env python3
"""Prepares the Android side of the Maven build (run by exec-maven-plugin in generate-sources).

usage: android_prepare.py BASEDIR BUILDDIR LEFTOUT FRAMEWORK_RES_APK [TEST_LEFTOUT]

1. Unpacks each AAR that Maven copied to BUILDDIR/aars: its classes.jar (and libs/*.jar) into
   BUILDDIR/classes, which both compilers and the tests have on their class path, and its res/
   into BUILDDIR/aar-res/<aar>, rewritten so that Debian's aapt (API 29) links it.
2. Copies src/main/java less the left-out list (and less the emptied R.java files, which aapt's
   R classes replace) to BUILDDIR/src, the source root of both compilers.
3. Runs aapt on src/main/AndroidManifest.xml, src/main/res and the AARs' res: R classes for the
   app's package and every other R package into BUILDDIR/generated-sources/r, the packaged
   resources into BUILDDIR/resources.ap_.
4. Writes com/android/tools/test_config.properties, which tells Robolectric where they are, and
   pictorial_config.properties beside it for the pictorial flavour's manifest
   (src/pictorial/AndroidManifest.xml), whose resources take src/pictorial/res over src/main/res.
"""
import fnmatch
import hashlib
import os
import re
import shutil
import subprocess
import sys
import zipfile

base, build, leftout, framework = sys.argv[1:5]
test_leftout = sys.argv[5] if len(sys.argv) > 5 else 'none'
java_root = os.path.join(base, 'src', 'main', 'java')
manifest = os.path.join(base, 'src', 'main', 'AndroidManifest.xml')
pictorial_manifest = os.path.join(base, 'src', 'pictorial', 'AndroidManifest.xml')
pictorial_res_dir = os.path.join(base, 'src', 'pictorial', 'res')
res_dir = os.path.join(base, 'src', 'main', 'res')
assets_dir = os.path.join(base, 'src', 'main', 'assets')
classes = os.path.join(build, 'classes')
aar_res_root = os.path.join(build, 'aar-res')


def write_if_changed(path, data):
    if os.path.exists(path):
        with open(path, 'rb') as f:
            if f.read() == data:
                return
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'wb') as f:
        f.write(data)


# ---------------------------------------------------------------- AARs
API_DROP = 31  # resource folders for this API level and newer are left out (aapt links at 29)


def dropped_folder(name):
    m = re.search(r'-v(\d+)(?:$|-)', name)
    return bool(m and int(m.group(1)) >= API_DROP)


def unpack_aars():
    aar_dir = os.path.join(build, 'aars')
    packages, res_dirs, macros, raw = [], [], {}, []
    for name in sorted(os.listdir(aar_dir)) if os.path.isdir(aar_dir) else []:
        if name.endswith('.aar') and ('.' not in name[:-4] or re.search(r'-\d+(\.\d+)+(-[\w.]+)?\.aar$', name)):
            # Left by an earlier build that named the AAR copies otherwise (group.artifact.aar now).
            os.remove(os.path.join(aar_dir, name))
            shutil.rmtree(os.path.join(aar_res_root, name[:-4]), ignore_errors=True)
            continue
        if not name.endswith('.aar'):
            continue
        aar = os.path.join(aar_dir, name)
        stem = name[:-4]
        stamp = os.path.join(build, 'aar-stamps', stem)
        with open(aar, 'rb') as fh:
            mark = hashlib.sha1(fh.read()).hexdigest()
        fresh = not (os.path.exists(stamp) and open(stamp).read() == mark)
        with zipfile.ZipFile(aar) as z:
            names = z.namelist()
            man = z.read('AndroidManifest.xml').decode('utf-8')
            pkg = re.search(r'package\s*=\s*"([^"]+)"', man).group(1)
            packages.append(pkg)
            if fresh:
                for jar in [n for n in names if n == 'classes.jar' or (n.startswith('libs/') and n.endswith('.jar'))]:
                    tmp = os.path.join(build, 'aar-stamps', stem + '.jar')
                    os.makedirs(os.path.dirname(tmp), exist_ok=True)
                    with open(tmp, 'wb') as f:
                        f.write(z.read(jar))
                    with zipfile.ZipFile(tmp) as cj:
                        for e in cj.namelist():
                            if e.endswith('/') or (e.startswith('META-INF/') and not e.endswith('.kotlin_module')):
                                continue
                            out = os.path.join(classes, e)
                            os.makedirs(os.path.dirname(out), exist_ok=True)
                            with open(out, 'wb') as f:
                                f.write(cj.read(e))
                    os.remove(tmp)
            res_files = [n for n in names if n.startswith('res/') and not n.endswith('/')]
            if res_files:
                target = os.path.join(aar_res_root, stem, 'res')
                shutil.rmtree(target, ignore_errors=True)
                for n in res_files:
                    folder = n.split('/')[1]
                    if dropped_folder(folder):
                        continue
                    data = z.read(n)
                    if n.endswith('.xml'):
                        text = data.decode('utf-8')
                        for m in re.finditer(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>', text, re.S):
                            macros[m.group(1)] = m.group(2).strip()
                        raw.append((os.path.join(target, n[4:]), folder, text))
                    else:
                        out = os.path.join(target, n[4:])
                        os.makedirs(os.path.dirname(out), exist_ok=True)
                        with open(out, 'wb') as f:
                            f.write(data)
                res_dirs.append(target)
        if fresh:
            os.makedirs(os.path.dirname(stamp), exist_ok=True)
            with open(stamp, 'w') as f:
                f.write(mark)
    fractions = {}
    for path, folder, text in raw:
        for m in re.finditer(r'<dimen\s+name="([^"]+)"[^>]*>\s*(-?[\d.]+%)\s*</dimen>', text):
            fractions[m.group(1)] = m.group(2)
    for path, folder, text in raw:
        text = rewrite_res(folder, text, macros, fractions)
        os.makedirs(os.path.dirname(path), exist_ok=True)
        with open(path, 'w', encoding='utf-8') as f:
            f.write(text)
    return packages, res_dirs


LSTAR = 0x01010647  # android:lStar (API 31), which aapt 29 does not know
lstar_styleables = set()


def rewrite_styleable(block):
    seen = set()
    if re.search(r'<attr\s+name="android:lStar"', block):
        lstar_styleables.add(re.search(r'<declare-styleable\s+name="([^"]+)"', block).group(1))

    def attr(m):
        tag = m.group(0)
        name = re.search(r'name="([^"]+)"', tag).group(1)
        if name in seen or name == 'android:lStar':
            return ''
        seen.add(name)
        if name.startswith('android:'):
            tag = re.sub(r'\s+format="[^"]*"', '', tag)
        return tag
    return re.sub(r'<attr\b[^>]*?/>|<attr\b[^>]*?>.*?</attr>', attr, block, flags=re.S)


def rewrite_res(folder, text, macros, fractions):
    text = re.sub(r'<macro\s+name="[^"]+"\s*>.*?</macro>', '', text, flags=re.S)
    text = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), text)
    for name, value in fractions.items():
        text = re.sub(r'<dimen\s+name="%s"[^>]*>[^<]*</dimen>' % re.escape(name), '', text)
        text = text.replace('@dimen/' + name + '"', value + '"').replace('@dimen/' + name + '<', value + '<')
    text = re.sub(r'\s+android:lStar="[^"]*"', '', text)
    text = re.sub(r'<item\s+name="android:lStar"[^>]*>[^<]*</item>', '', text)
    if folder.startswith('values'):
        text = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        text = re.sub(r'<id\s+name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
        text = re.sub(r'<declare-styleable\b.*?</declare-styleable>', lambda m: rewrite_styleable(m.group(0)), text,
                      flags=re.S)
    else:
        text = re.sub(r'"@id/', '"@+id/', text)
    return text


# ---------------------------------------------------------------- sources
def read_leftout(path=None):
    path = path or leftout
    rules = []
    if os.path.exists(path):
        for line in open(path, encoding='utf-8'):
            line = line.split('#', 1)[0].strip()
            if line:
                rules.append((line.startswith('!'), line.lstrip('!').strip()))
    return rules


def left_out(rel, rules):
    out = False
    for negated, pat in rules:
        if pat.endswith('/'):
            hit = rel.startswith(pat)
        else:
            hit = rel == pat or fnmatch.fnmatchcase(rel, pat)
        if hit:
            out = not negated
    return out


def mirror_sources(src_root=java_root, dst='src', rules=None):
    rules = read_leftout() if rules is None else rules
    dst_root = os.path.join(build, dst)
    wanted = set()
    r_packages = []
    for dp, dn, fn in os.walk(src_root):
        for f in fn:
            src = os.path.join(dp, f)
            rel = os.path.relpath(src, src_root).replace(os.sep, '/')
            if not (f.endswith('.java') or f.endswith('.kt')):
                continue
            if f == 'R.java':
                # Generated output of the first commit with empty classes: aapt writes these.
                pkg = re.search(r'^\s*package\s+([\w.]+)', open(src, encoding='utf-8').read(), re.M).group(1)
                if not left_out(rel, rules):
                    r_packages.append(pkg)
                continue
            if left_out(rel, rules):
                continue
            wanted.add(rel)
            with open(src, 'rb') as fh:
                write_if_changed(os.path.join(dst_root, rel), fh.read())
    for dp, dn, fn in os.walk(dst_root, topdown=False):
        for f in fn:
            rel = os.path.relpath(os.path.join(dp, f), dst_root).replace(os.sep, '/')
            if rel not in wanted:
                os.remove(os.path.join(dp, f))
        if dp != dst_root and not os.listdir(dp):
            os.rmdir(dp)
    return r_packages


# ---------------------------------------------------------------- aapt
def run_aapt(packages, res_dirs):
    app_pkg = re.search(r'package\s*=\s*"([^"]+)"', open(manifest, encoding='utf-8').read()).group(1)
    # The pictorial flavour's R package (its own R.java is not in the tree): the same resource table.
    extra = sorted(set(p for p in packages + ['com.gartelin.pictorial'] if p != app_pkg))
    gen = os.path.join(build, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', manifest, '-I', framework, '-J', gen, '-F', os.path.join(build, 'resources.ap_')]
    for d in [res_dir] + res_dirs:
        if os.path.isdir(d):
            cmd += ['-S', d]
    if os.path.isdir(assets_dir):
        cmd += ['-A', assets_dir]
    if extra:
        cmd += ['--extra-packages', ':'.join(extra)]
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode != 0:
        sys.stderr.write(r.stdout + r.stderr)
        sys.exit('aapt failed')
    for dp, dn, fn in os.walk(gen):
        if 'R.java' in fn:
            restore_lstar(os.path.join(dp, 'R.java'))
    props = ('android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_merged_assets=%s\n'
             % (manifest, os.path.join(build, 'resources.ap_'), assets_dir))
    write_if_changed(os.path.join(classes, 'com', 'android', 'tools', 'test_config.properties'), props.encode())
    # The pictorial flavour: a second program with its own manifest over the same resources (the
    # same names give the same ids); Robolectric reads the components from the packaged manifest.
    pictorial_apk = os.path.join(build, 'pictorial-resources.ap_')
    # Its own copies of layouts whose views are the pictorial's classes (the first -S wins).
    cmd = (cmd[:cmd.index('-M')] + ['-M', pictorial_manifest, '-I', framework, '-F', pictorial_apk, '-S', pictorial_res_dir]
           + cmd[cmd.index('-F') + 2:])
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode != 0:
        sys.stderr.write(r.stdout + r.stderr)
        sys.exit('aapt failed (pictorial)')
    props = props.replace(manifest, pictorial_manifest).replace(os.path.join(build, 'resources.ap_'), pictorial_apk)
    write_if_changed(os.path.join(classes, 'com', 'android', 'tools', 'pictorial_config.properties'), props.encode())


def restore_lstar(path):
    """Puts android:lStar back into the styleables it was dropped from: the libraries read
    R.styleable.<name>_android_lStar, and Robolectric runs an API level that has the attribute."""
    text = open(path, encoding='utf-8').read()
    changed = False
    for name in lstar_styleables:
        m = re.search(r'(public static final int\[\] %s = \{)([^}]*)(\};)' % re.escape(name), text)
        if not m or ('%s_android_lStar' % name) in text:
            continue
        ids = [int(v, 16) for v in re.findall(r'0x[0-9a-fA-F]+', m.group(2))]
        pos = sum(1 for v in ids if v < LSTAR)
        ids.insert(pos, LSTAR)
        text = text[:m.start(2)] + '\n            ' + ', '.join('0x%08x' % v for v in ids) + '\n        ' + text[m.end(2):]
        text = re.sub(r'(public static final int %s_\w+ = )(\d+);' % re.escape(name),
                      lambda k: k.group(1) + str(int(k.group(2)) + (1 if int(k.group(2)) >= pos else 0)) + ';', text)
        anchor = re.search(r'public static final int\[\] %s = \{[^}]*\};' % re.escape(name), text)
        text = (text[:anchor.end()] + '\n        public static final int %s_android_lStar = %d;' % (name, pos)
                + text[anchor.end():])
        changed = True
    if changed:
        with open(path, 'w', encoding='utf-8') as f:
            f.write(text)


if __name__ == '__main__':
    aar_packages, aar_res = unpack_aars()
    project_r = mirror_sources()
    mirror_sources(os.path.join(base, 'src', 'test', 'java'), 'test-src', read_leftout(test_leftout))
    run_aapt(aar_packages + project_r, aar_res)
